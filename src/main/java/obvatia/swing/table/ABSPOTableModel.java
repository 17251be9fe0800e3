package obvatia.swing.table;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over a list of persistent objects, one object a row.
 */
public abstract class ABSPOTableModel extends AbstractTableModel implements IABSTableModel {

    private List dataArray = new ArrayList();

    @Override
    public int getRowCount() {
        return dataArray.size();
    }

    @Override
    public <T> List<T> getDataArray() {
        return dataArray;
    }

    /**
     * Keeps the given list as the model's rows; null empties the model.
     */
    @Override
    public void setDataArray(List dataArray) {
        this.dataArray = dataArray == null ? new ArrayList() : dataArray;
        fireTableDataChanged();
    }

    @Override
    public Object getObjectAt(int row) {
        return row >= 0 && row < dataArray.size() ? dataArray.get(row) : null;
    }

    @Override
    public void addObject(Object obj) {
        dataArray.add(obj);
        fireTableRowsInserted(dataArray.size() - 1, dataArray.size() - 1);
    }

    @Override
    public void updateObject(Object obj) {
        int row = dataArray.indexOf(obj);
        if (row < 0) {
            addObject(obj);
        } else {
            dataArray.set(row, obj);
            fireTableRowsUpdated(row, row);
        }
    }

    @Override
    public void removeRow(int row) {
        dataArray.remove(row);
        fireTableRowsDeleted(row, row);
    }

    @Override
    public void removeAllRows() {
        dataArray.clear();
        fireTableDataChanged();
    }

    /**
     * The property of the objects a column shows, null when none.
     */
    public String getColumnProperty(int col) {
        return null;
    }

    /**
     * The header of the column that shows that property.
     */
    public String getColumnName(String columnProperty) {
        for (int col = 0; col < getColumnCount(); col++) {
            if (columnProperty.equals(getColumnProperty(col))) {
                return getColumnName(col);
            }
        }
        return null;
    }

    /**
     * The name of a column for the database and exports.
     */
    public String getDBColumnName(int col) {
        return getColumnProperty(col);
    }
}
