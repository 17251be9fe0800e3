package obvatia.swing.table;

import java.util.List;

import javax.swing.table.TableModel;

/**
 * A table model whose rows are the objects of one list.
 */
public interface IABSTableModel extends TableModel {

    /**
     * The model's own list of row objects.
     */
    <T> List<T> getDataArray();

    void setDataArray(List dataArray);

    /**
     * The object of that row, or null when there is no such row.
     */
    Object getObjectAt(int row);

    void addObject(Object obj) throws TableModelConstraintException;

    /**
     * Puts the object in the place of the row holding an equal object, or adds it.
     */
    void updateObject(Object obj);

    void removeRow(int row);

    void removeAllRows();
}
