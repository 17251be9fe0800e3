package obvatia.swing;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.table.IABSTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A combo box over a table model: its items are the model's row objects, in the model's order, and
 * follow every change of the model. Each item is drawn with the cell renderers of the combo's table,
 * one column beside the other.
 */
public class JABSComboBox extends JComboBox<Object> {

    protected transient Logger logger = LoggerFactory.getLogger(getClass());
    protected boolean optimiseCombo = true;
    protected JABSTable table;

    private final DTODialogInfo dialogInfo;
    private final IABSTableModel tableModel;
    private int[] widths;
    private int lastRefresh = -1;
    private boolean highlightUnavailable;
    private int codeLengthForAutoFill;
    private String typedCode = "";

    public JABSComboBox(DTODialogInfo dialogInfo, IABSTableModel tableModel) {
        this.dialogInfo = dialogInfo;
        this.tableModel = tableModel;
        TableColumnModel columns = new DefaultTableColumnModel();
        for (int col = 0; col < tableModel.getColumnCount(); col++) {
            TableColumn column = new TableColumn(col);
            column.setHeaderValue(tableModel.getColumnName(col));
            columns.addColumn(column);
        }
        table = new JABSTable(tableModel, columns);
        setModel(new RowsModel());
        setRenderer(new RowRenderer());
        KeySelectionManager byText = createDefaultKeySelectionManager();
        setKeySelectionManager((key, model) -> {
            if (codeLengthForAutoFill <= 0) {
                return byText.selectionForKey(key, model);
            }
            typedCode += key;
            if (typedCode.length() < codeLengthForAutoFill) {
                return -1;
            }
            String code = typedCode;
            typedCode = "";
            for (int row = 0; row < tableModel.getRowCount(); row++) {
                if (code.equalsIgnoreCase(Objects.toString(tableModel.getValueAt(row, 0), ""))) {
                    return row;
                }
            }
            return -1;
        });
    }

    public DTODialogInfo getDialogInfo() {
        return dialogInfo;
    }

    /**
     * Records the kind of the last refresh, for isOptimisedRefreshFor.
     */
    public void setLastRefresh(int kind) {
        lastRefresh = kind;
    }

    /**
     * Whether a refresh of that kind may be skipped: optimised and the last refresh was of that kind.
     */
    public boolean isOptimisedRefreshFor(int kind) {
        return optimiseCombo && lastRefresh == kind;
    }

    /**
     * Typing that many characters selects the row whose code (column 0) they spell.
     */
    public void setCodeLenghtForAutoFill(int length) {
        codeLengthForAutoFill = length;
        typedCode = "";
    }

    /**
     * The rows of the list that shouldAppearHightlighted picks are always marked (red text); this
     * also marks the selected object shown in the closed combo when it is such a row.
     */
    public void setHighlightUnavailableObject(boolean highlight, boolean repaintNow) {
        highlightUnavailable = highlight;
    }

    /**
     * Whether the row object is marked (see setHighlightUnavailableObject).
     */
    protected boolean shouldAppearHightlighted(Object obj) {
        return false;
    }

    @Override
    public void removeAllItems() {
        tableModel.removeAllRows();
    }

    /**
     * The row of an object equal to that one, -1 when none.
     */
    private int rowOf(Object value) {
        return value == null ? -1 : tableModel.getDataArray().indexOf(value);
    }

    private Component cellComponent(int row, int viewCol, boolean isSelected) {
        Object value = tableModel.getValueAt(row, table.convertColumnIndexToModel(viewCol));
        return table.getCellRenderer(row, viewCol).getTableCellRendererComponent(table, value, isSelected, false,
                row, viewCol);
    }

    /**
     * The width of each column: that of its widest cell.
     */
    private int[] columnWidths() {
        if (widths == null || widths.length != table.getColumnCount()) {
            widths = new int[table.getColumnCount()];
            for (int row = 0; row < tableModel.getRowCount(); row++) {
                for (int col = 0; col < widths.length; col++) {
                    widths[col] = Math.max(widths[col], cellComponent(row, col, false).getPreferredSize().width + 4);
                }
            }
        }
        return widths;
    }

    /**
     * The combo's items: the table model's rows. The selection stays on the row of the selected
     * object, else goes to the first row.
     */
    private class RowsModel extends AbstractListModel<Object> implements ComboBoxModel<Object>, TableModelListener {

        private Object selected = tableModel.getObjectAt(0);

        RowsModel() {
            tableModel.addTableModelListener(this);
        }

        @Override
        public int getSize() {
            return tableModel.getRowCount();
        }

        @Override
        public Object getElementAt(int index) {
            return tableModel.getObjectAt(index);
        }

        @Override
        public Object getSelectedItem() {
            // A row removed from the model's list in place, without an event, is no longer selected.
            if (selected != null && rowOf(selected) < 0) {
                selected = tableModel.getObjectAt(0);
            }
            return selected;
        }

        @Override
        public void setSelectedItem(Object item) {
            if (!Objects.equals(selected, item)) {
                selected = item;
                fireContentsChanged(this, -1, -1);
            }
        }

        @Override
        public void tableChanged(TableModelEvent e) {
            widths = null;
            int row = rowOf(selected);
            selected = tableModel.getObjectAt(Math.max(row, 0));
            fireContentsChanged(this, 0, Math.max(getSize() - 1, 0));
        }
    }

    /**
     * Draws a row: each column's cell as the table's renderer gives it, red when the row is marked.
     */
    private class RowRenderer extends JPanel implements ListCellRenderer<Object> {

        private final List<JLabel> cells = new ArrayList<>();
        private int[] cellWidths = new int[0];
        private int height;

        RowRenderer() {
            super(null);
        }

        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            int row = index >= 0 && tableModel.getObjectAt(index) == value ? index : rowOf(value);
            boolean marked = (index >= 0 || highlightUnavailable) && row >= 0 && shouldAppearHightlighted(value);
            cellWidths = columnWidths().clone();
            setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            while (cells.size() < cellWidths.length) {
                cells.add(new JLabel());
                add(cells.get(cells.size() - 1));
            }
            height = getFontMetrics(list.getFont()).getHeight() + 2;
            for (int col = 0; col < cells.size(); col++) {
                JLabel cell = cells.get(col);
                JLabel c = row >= 0 ? (JLabel) cellComponent(row, col, isSelected) : new JLabel();
                cell.setText(c.getText());
                cell.setBorder(c.getBorder());
                cell.setFont(c.getFont());
                cell.setForeground(marked ? Color.RED : c.getForeground());
                cell.setBackground(c.getBackground());
                cell.setOpaque(c.isOpaque());
                height = Math.max(height, cell.getPreferredSize().height);
            }
            invalidate();
            return this;
        }

        @Override
        public Dimension getPreferredSize() {
            int width = 0;
            for (int w : cellWidths) {
                width += w;
            }
            return new Dimension(width, height);
        }

        @Override
        public void doLayout() {
            int x = 0;
            for (int col = 0; col < cells.size(); col++) {
                int w = col == cells.size() - 1 ? Math.max(cellWidths[col], getWidth() - x) : cellWidths[col];
                cells.get(col).setBounds(x, 0, w, getHeight());
                x += w;
            }
        }
    }
}
