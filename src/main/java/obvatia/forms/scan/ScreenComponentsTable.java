/*
 * Lists the screen template lines of one parent object, limited to ribbon or widget components by
 * the mode given at construction. Rows are loaded from the scan manager by parent ID and mode, new
 * rows come from an AvailableScreenComponent dialog, and deletes go straight to the server. The Up
 * and Down toolbar buttons swap the sequence numbers of the selected row and its neighbour and
 * reorder the model. Their enabled state is recomputed after every settled selection change and
 * after each move. The two boolean columns write back into the line objects when edited at access
 * level 0.
 */
package obvatia.forms.scan;

import obvatia.bl.IPOChild;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.ScreenTemplateLine;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.ABSPOChildTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ScreenComponentsTable extends JABSTablePanel {

    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("ScreenTemplate_Res");

    /**
     * Mode values: the same int selects the title and column set, filters lines on the server, and
     * is passed to AvailableScreenComponent.
     */
    public static final int MODE_RIBBON = 0;
    public static final int MODE_WIDGET = 1;
    private final int mode;

    private JABSButton btnUp;
    private JABSButton btnDown;

    public ScreenComponentsTable(DTODialogInfo dto, JABSPresentationObject parent, int mode) {
        super(dto, false, 101);
        this.mode = mode;
        setParentPresentationObject(parent);
        setAccessLevel(parent.getAccessLevel());
        setDelFromDatabase(true);
        setTitle(mode == MODE_RIBBON ? res.getString("ribbons_tittle") : res.getString("widgets_tittle"));
        // Events fired while the selection is still adjusting are skipped, so the buttons are
        // recomputed once per settled selection.
        getTable().getSelectionModel().addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                updateMoveButtons();
            }
        });
    }

    @Override
    protected ArrayList getButtonsToolBarSpecial() {
        // Reloading the bundle keeps this method independent of field initializers, which have not
        // run yet if the superclass constructor calls it.
        res = ABSResourceBundle.getBundle("ScreenTemplate_Res");

        btnUp = new JABSButton(true);
        btnUp.setText(res.getString("btnUp_Text"));
        btnUp.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/MoveUp.gif"));
        btnUp.setToolTipText(res.getString("btnUp_ToolTipText"));
        btnUp.addActionListener(new ActionMoveRow(true));
        // Both buttons start disabled until updateMoveButtons sees a selection.
        btnUp.setEnabled(false);

        btnDown = new JABSButton(true);
        btnDown.setText(res.getString("btnDown_Text"));
        btnDown.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/MoveDown.gif"));
        btnDown.setToolTipText(res.getString("btnDown_ToolTipText"));
        btnDown.addActionListener(new ActionMoveRow(false));
        btnDown.setEnabled(false);

        ArrayList list = new ArrayList<>();
        list.add(btnUp);
        list.add(btnDown);
        return list;
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return new AvailableScreenComponent(getDialogInfo(), getAccessLevel(), this, mode);
    }

    @Override
    protected IABSTableModel initTableModel() {
        return new ScreenComponentsTableModel();
    }

    @Override
    public Collection getCollection(SelectionCriteria conditions) throws Exception {
        // Without dialog info there is no server call, and the table shows no rows.
        if (getDialogInfo() == null) {
            return Collections.emptyList();
        }
        try {
            // Lines are fetched for the parent object's ID and this table's mode; a server error
            // is reported and yields an empty list.
            long parentId = getParentObject().getID();
            return ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).getScreenTemplateLinesByComponentType(parentId, mode);
        } catch (ServerArchipelException ex) {
            ExceptionHandler.handle(ex);
            return Collections.emptyList();
        }

    }

    @Override
    public void deleteRecord(long id) throws Exception {
        // The id argument is not used; the line deleted is the one in the currently selected row.
        int row = table.getSelectedRow();
        ScreenTemplateLine line = (ScreenTemplateLine) tableModel.getObjectAt(row);
        ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).deleteLine(line.getID());
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        // Columns take model indexes 0 to 2. Widget mode adds default appearance; ribbon mode
        // shows only description and show-component, while the model still reports five columns.
        DefaultTableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn(new TableColumn(0, 100));
        tcm.addColumn(new TableColumn(1, 100));
        if (mode == MODE_WIDGET) {
            tcm.addColumn(new TableColumn(2, 200));
        }
        return tcm;
    }

    private void updateMoveButtons() {
        int sel = getTable().getSelectedRow();
        int rows = getTableModel().getRowCount();
        // For example, with 4 rows and row 3 selected, Up is enabled and Down is not, because 3 <
        // 3 fails. With no selection (-1), both buttons are off.
        btnUp.setEnabled(sel > 0);
        btnDown.setEnabled(sel >= 0 && sel < rows - 1);
    }

    private class ActionMoveRow implements ActionListener {

        private final boolean up;

        ActionMoveRow(boolean up) {
            this.up = up;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            int sel = getTable().getSelectedRow();
            if (sel < 0) {
                return;
            }
            // Moving row 0 up gives -1 and moving the last row down gives the row count; both are
            // rejected below.
            int swap = up ? sel - 1 : sel + 1;
            if (swap < 0 || swap >= getTableModel().getRowCount()) {
                return;
            }
            swapSeq(sel, swap);
            // The selection follows the moved row, and the buttons are then recomputed for its new
            // position.
            getTable().setRowSelectionInterval(swap, swap);
            updateMoveButtons();
        }

        private void swapSeq(int r1, int r2) {
            ABSPOChildTableModel m = (ABSPOChildTableModel) getTableModel();
            ScreenTemplateLine a = (ScreenTemplateLine) m.getObjectAt(r1);
            ScreenTemplateLine b = (ScreenTemplateLine) m.getObjectAt(r2);
            // The swap is done on the line objects themselves (for example 10 and 20 trade
            // places), so the new order is carried by the sequence numbers. The copied list is
            // rearranged to match, so the table shows that order.
            int tmp = a.getSequenceNumber();
            a.setSequenceNumber(b.getSequenceNumber());
            b.setSequenceNumber(tmp);
            List<ScreenTemplateLine> data = new ArrayList<>(m.getDataArray());
            data.set(r1, b);
            data.set(r2, a);
            // Repopulating from the rearranged copy makes the model display the swapped order.
            m.populate(data);
            repaint();

        }
    }

    private class ScreenComponentsTableModel extends ABSPOChildTableModel {

        private transient ABSResourceBundle res = ABSResourceBundle.getBundle("ScreenTemplate_Res");

        @Override
        public int getColumnCount() {
            // The model always exposes five columns, even when the column model shows fewer.
            return 5;
        }

        @Override
        public String getColumnName(int column) {
            switch (column) {
                case 0:
                    return res.getString("colDesc");
                case 1:
                    return res.getString("col_ShowComponent");
                case 2:
                    return res.getString("col_DefaultAppearance");
                case 3:
                    return res.getString("col_SysUser");
                case 4:
                    return res.getString("col_Timestamp");
                default:
                    return "";
            }
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // Columns 1 and 2 report Boolean so that a JTable renders and edits them as check
            // boxes.
            if (column == 1) {
                return Boolean.class;
            }
            if (column == 2) {
                return Boolean.class;
            }
            return String.class;
        }

        @Override
        public boolean isCellEditable(int row, int col) {
            // Only access level 0 may edit. At that level both flag columns are editable, and
            // other columns fall back to the base model's rule.
            if (ScreenComponentsTable.this.getAccessLevel() != 0) {
                return false;    
            }
            if (col == 1) {
                return true;
            }
            if (col == 2) {
                return true;
            }
            return super.isCellEditable(row, col);
        }

        @Override
        public void setValueAt(Object value, int row, int col) {
            // Only the two flag columns write through to the line; edits to other columns are
            // ignored.
            ScreenTemplateLine line = (ScreenTemplateLine) getObjectAt(row);
            if (col == 1) {
                line.setShowComponent((Boolean) value);
            } else if (col == 2) {
                line.setDefaultAppearance((Boolean) value);
            }
        }

        @Override
        protected Object getValueAtColumn(IPOChild poChild, int col) {
            ScreenTemplateLine line = (ScreenTemplateLine) poChild;
            switch (col) {
                case 0:
                    // Column order: description, show flag, default-appearance flag, system user,
                    // timestamp.
                    return line.getScreenComponent().getDescription();
                case 1:
                    return line.isShowComponent();
                case 2:
                    return line.isDefaultAppearance();
                case 3:
                    return line.getSystemUserID();
                case 4:
                    return line.getTimestamp();
                default:
                    return null;
            }
        }
        
    }

}
