package obvatia.swing.table;

import java.util.ArrayList;
import java.util.List;

/**
 * Child table model that holds every row but shows only those checkAllActive keeps.
 */
public abstract class ABSPOActiveChildTableModel extends ABSPOChildTableModel {

    private List visibleRows = new ArrayList();

    /**
     * Whether the row object is shown.
     */
    public boolean checkAllActive(Object obj) {
        return true;
    }

    /**
     * Throws when the object may not be added beside the rows already held.
     */
    public void checkDuplicate(Object obj) throws TableModelConstraintException {
    }

    /**
     * Recomputes the shown rows from all rows.
     */
    public void updateVisibleRows() {
        List visible = new ArrayList();
        for (Object obj : getDataArray()) {
            if (checkAllActive(obj)) {
                visible.add(obj);
            }
        }
        visibleRows = visible;
        fireTableDataChanged();
    }

    @Override
    public void setDataArray(List dataArray) {
        super.setDataArray(dataArray);
        updateVisibleRows();
    }

    @Override
    public void addObject(Object obj) throws TableModelConstraintException {
        checkDuplicate(obj);
        getDataArray().add(obj);
    }

    @Override
    public void updateObject(Object obj) {
        super.updateObject(obj);
        updateVisibleRows();
    }

    @Override
    public int getRowCount() {
        return visibleRows.size();
    }

    @Override
    public Object getObjectAt(int row) {
        return row >= 0 && row < visibleRows.size() ? visibleRows.get(row) : null;
    }

    /**
     * Removes the object of that shown row from all rows.
     */
    @Override
    public void removeRow(int row) {
        getDataArray().remove(visibleRows.remove(row));
        fireTableDataChanged();
    }

    @Override
    public void removeAllRows() {
        super.removeAllRows();
        updateVisibleRows();
    }
}
