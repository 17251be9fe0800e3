/*
 * Wraps a table panel of repair type groups in a presentation object so a data entry form can host
 * it. The outer class only lays the table out, passes the parent form's access level down and
 * reloads it on refresh. The nested table loads and deletes groups through the scan manager. For
 * adding or modifying a row it opens the nested dialog, which hosts a JRepairTypeGroup editor and
 * is built with the table's own model and current access level.
 */
package obvatia.forms.scan;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.RepairTypeGroup;
import obvatia.models.scan.RepairTypeGroupTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.JDataEntryPanel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.util.Collection;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * The list of repair type groups shown by RepairTypeGroupForm, with add, modify and delete.
 */
public class JRepairGroups extends JABSPresentationObjectGeneric {

    private final RepairGroupsTable table;

    public JRepairGroups(DTODialogInfo dialogInfo) {
        // The table is built before layout and then fills the whole panel through the BorderLayout
        // centre.
        table = new RepairGroupsTable(dialogInfo);
        setLayout(new BorderLayout());
        add(table, BorderLayout.CENTER);
    }

    /**
     * The list follows the access level of the form that shows it.
     */
    @Override
    public void setParentPresentationObject(JDataEntryPanel parent) {
        // Only the level is taken from the parent; the parent itself is not kept.
        table.setAccessLevel(parent.getAccessLevel());
    }

    @Override
    public void refresh() {
        // The reload is left entirely to the table's populate.
        table.populate();
    }

    private static class RepairGroupsTable extends JABSTablePanel {

        RepairGroupsTable(DTODialogInfo dialogInfo) {
            super(dialogInfo, true, 111);
        }

        @Override
        protected IABSTableModel initTableModel() {
            return new RepairTypeGroupTableModel();
        }

        @Override
        public Collection<?> getCollection(SelectionCriteria sc) throws Exception {
            // Passes the selection criteria through unchanged and asks the scan manager for the
            // RepairTypeGroup objects that meet them.
            return ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).genericGetAll(sc, RepairTypeGroup.class);
        }

        @Override
        public void deleteRecord(long id) throws Exception {
            // Removes the group with that id on the server; any failure reaches the caller as an
            // exception.
            ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).genericDelete(id, RepairTypeGroup.class);
        }

        @Override
        protected DataEntryFormIC createDataEntryDialog() throws Exception {
            // A new dialog on each call, so it always carries the table's current access level and
            // its model.
            return new RepairTypeGroupDialog(getDialogInfo(), getAccessLevel(), tableModel);
        }

        @Override
        protected TableColumnModel initTableColumnModel() {
            // Five columns map model indices 0 to 4 in order, with preferred widths that add up to
            // 710 pixels (100 + 300 + 60 + 100 + 150).
            TableColumnModel tcm = new DefaultTableColumnModel();
            tcm.addColumn(new TableColumn(0, 100));
            tcm.addColumn(new TableColumn(1, 300));
            tcm.addColumn(new TableColumn(2, 60));
            tcm.addColumn(new TableColumn(3, 100));
            tcm.addColumn(new TableColumn(4, 150));
            return tcm;
        }
    }

    private static class RepairTypeGroupDialog extends JDataEntryDialog {

        RepairTypeGroupDialog(DTODialogInfo dialogInfo, int accessLevel, IABSTableModel tableModel) throws Exception {
            super(dialogInfo, accessLevel, tableModel, true);
            // The title comes from the RepairTypeGroup_Res bundle, not from the caller.
            setTitleForm(ABSResourceBundle.getBundle("RepairTypeGroup_Res").getString("title"));
        }

        @Override
        protected JABSPresentationObject createPresentationObject() {
            return new JRepairTypeGroup(getDialogInfo());
        }
    }
}
