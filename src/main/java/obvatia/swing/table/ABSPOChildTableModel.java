/*
 * Keeps the child rows of a persistent object in one list and serves them as a Swing table model.
 * getValueAt casts each row object to IPOChild and passes it, with the column, to the subclass's
 * getValueAtColumn. Every change (set, add, update, remove, clear) edits the list and then fires a
 * full data-changed event, so listeners redraw all rows. setDataArray keeps the list it is given,
 * while populate hands it a copy.
 */
package obvatia.swing.table;

import obvatia.bl.IPOChild;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over the child rows of a persistent object; subclasses give each column's value.
 */
public abstract class ABSPOChildTableModel extends AbstractTableModel implements IABSTableModel {

    private List dataArray = new ArrayList();

    protected abstract Object getValueAtColumn(IPOChild poChild, int col);

    @Override
    public int getRowCount() {
        return dataArray.size();
    }

    @Override
    public Object getValueAt(int row, int col) {
        // getObjectAt gives null for a row out of range; the cast lets null through, so
        // getValueAtColumn must cope with a null child.
        return getValueAtColumn((IPOChild) getObjectAt(row), col);
    }

    @Override
    public <T> List<T> getDataArray() {
        return dataArray;
    }

    @Override
    public void setDataArray(List dataArray) {
        // A null list becomes a fresh empty one, so getRowCount and the other methods never meet
        // null.
        this.dataArray = dataArray == null ? new ArrayList() : dataArray;
        fireTableDataChanged();
    }

    /**
     * Replaces the rows with those of the list.
     */
    public void populate(List<?> rows) {
        // Copying means later changes to the caller's list do not reach the model. Going through
        // setDataArray means a subclass override still runs, such as the one that recomputes
        // visible rows.
        setDataArray(new ArrayList<>(rows));
    }

    @Override
    public Object getObjectAt(int row) {
        return row >= 0 && row < dataArray.size() ? dataArray.get(row) : null;
    }

    @Override
    public void addObject(Object obj) throws TableModelConstraintException {
        dataArray.add(obj);
        fireTableDataChanged();
    }

    @Override
    public void updateObject(Object obj) {
        // indexOf uses equals, so an object equal to a held row replaces it at that index, and an
        // unknown object is appended at the end.
        int row = dataArray.indexOf(obj);
        if (row < 0) {
            dataArray.add(obj);
        } else {
            dataArray.set(row, obj);
        }
        fireTableDataChanged();
    }

    @Override
    public void removeRow(int row) {
        dataArray.remove(row);
        fireTableDataChanged();
    }

    @Override
    public void removeAllRows() {
        dataArray.clear();
        fireTableDataChanged();
    }

    public String getColumnProperty(int col) {
        return null;
    }
}
