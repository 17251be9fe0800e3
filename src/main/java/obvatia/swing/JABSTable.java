package obvatia.swing;

import obvatia.swing.table.IABSTableModel;
import obvatia.util.IndexValidator;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * A table over an IABSTableModel: one row selected at a time, sortable by its headers unless
 * switched off, renderers set per model column.
 */
public class JABSTable extends JTable {

    private final Map<Integer, TableCellRenderer> renderers = new HashMap<>();
    private IndexValidator indexValidator;

    /**
     * A null column model gives one column per model column.
     */
    public JABSTable(IABSTableModel model, TableColumnModel columnModel) {
        super(model, columnModel);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setSortingAllowed(true);
        fillHeaders();
    }

    /**
     * Columns of a given column model without a header show the model's column name.
     */
    @Override
    public void setColumnModel(TableColumnModel columnModel) {
        super.setColumnModel(columnModel);
        if (getModel() != null) {
            fillHeaders();
        }
    }

    private void fillHeaders() {
        for (TableColumn column : Collections.list(getColumnModel().getColumns())) {
            if (column.getHeaderValue() == null) {
                column.setHeaderValue(getModel().getColumnName(column.getModelIndex()));
            }
        }
    }

    /**
     * The model row shown in that view row, -1 when there is no such row.
     */
    public int convertViewRowToModelRow(int viewRow) {
        return viewRow < 0 || viewRow >= getRowCount() ? -1 : convertRowIndexToModel(viewRow);
    }

    /**
     * Draws the cells of that model column with the renderer, whatever column model is shown.
     */
    public void setCellRenderer(int modelColumn, TableCellRenderer renderer) {
        renderers.put(modelColumn, renderer);
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        TableCellRenderer renderer = renderers.get(convertColumnIndexToModel(column));
        return renderer != null ? renderer : super.getCellRenderer(row, column);
    }

    /**
     * Decides which model rows may be opened in a data entry dialog.
     */
    public void setIndexValidator(IndexValidator indexValidator) {
        this.indexValidator = indexValidator;
    }

    public IndexValidator getIndexValidator() {
        return indexValidator;
    }

    /**
     * False keeps the rows in the model's order.
     */
    public void setSortingAllowed(boolean sortingAllowed) {
        setRowSorter(!sortingAllowed ? null : new TableRowSorter<TableModel>(getModel()) {
            @Override
            protected boolean useToString(int column) {
                // A String column may hold objects shown by their text (a description object).
                return getModel().getColumnClass(column) == String.class || super.useToString(column);
            }
        });
    }
}
