/*
 * Lists the repair types of one group and usage in a two-column table with code and description,
 * and offers no editing. The owning form calls setParameters with usage and group ID, then
 * populate. getCollection then asks the scan manager for the rows, or returns an empty list while
 * the group ID is not positive or usage is null. The inner model reads DTOCodeDesc rows and takes
 * its column titles from the RepairType_Res bundle.
 */
package obvatia.forms.scan;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.dto.DTOCodeDesc;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.util.Collection;
import java.util.Collections;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A non editable table of repair types.
 */
public class LinkedRepairTypeTable extends JABSTablePanel{
    //~ Instance fields --------------------------------------------------------

    private final ABSResourceBundle res = ABSResourceBundle.getBundle("RepairType_Res");

    /**
     * A null usage or a group ID of 0 or less makes getCollection return no rows.
     */
    private Integer usage;
    private long repairGroupID;

    public LinkedRepairTypeTable(final DTODialogInfo dialogInfo) {
        super(dialogInfo, false, 112);
        setTitle(res.getString("titleRepair_Types"));
    }

    /**
     * Only stores the values. The caller must call populate afterwards to reload the rows.
     */
    public void setParameters(final Integer usage, final long repairGroupID){
        this.usage = usage;
        this.repairGroupID = repairGroupID;
    }

    protected IABSTableModel initTableModel() {
        return new LinkedRepairTypeTableModel();
    }

    public Collection<?> getCollection(final SelectionCriteria sc)
            throws Exception {
        // Trace: an unsaved group with ID 0 gets Collections.emptyList() without any server call.
        if(repairGroupID > 0 && usage != null) {
            return ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).getRepairTypesForGroup(repairGroupID, usage);
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Deleting does nothing, and no entry dialog is created for this read-only table.
     */
    public void deleteRecord(final long oID) throws Exception {};
    protected DataEntryFormIC createDataEntryDialog() throws Exception {return null;}

    /**
     * Code column is 100 wide and description 200, indexed by the model's column constants.
     */
    protected TableColumnModel initTableColumnModel() {
        final TableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn(new TableColumn(LinkedRepairTypeTableModel.CODE_COL, 100));
        tcm.addColumn(new TableColumn(LinkedRepairTypeTableModel.DESCRIPTION_COL, 200));
        return tcm;
    }


    //~ Inner Classes ----------------------------------------------------------

    public class LinkedRepairTypeTableModel extends ABSPOTableModel {
        /**
         * These indexes are shared by the column model and the value and name switches below.
         */
        public static final int CODE_COL = 0;
        public static final int DESCRIPTION_COL = 1;
        transient private ABSResourceBundle res;

        public LinkedRepairTypeTableModel() {
            res = ABSResourceBundle.getBundle("RepairType_Res");
        }

        public int getColumnCount() {
            return 2;
        }

        public Object getValueAt(final int rowIndex, final int columnIndex) {
            // Every row is expected to be a DTOCodeDesc. Any other type makes this cast throw.
            final DTOCodeDesc dto = (DTOCodeDesc) getObjectAt(rowIndex);

            switch (columnIndex) {
                case CODE_COL:
                    return dto.getCode();
                case DESCRIPTION_COL:
                    return dto.getDescription();
            }

            // Any column index other than 0 or 1 yields null.
            return null;
        }

        public String getColumnName(final int column) {
            switch (column) {
                case CODE_COL:
                    return res.getString("colCode");
                case DESCRIPTION_COL:
                    return res.getString("colDescription");
            }

            // Unknown columns get an empty header.
            return "";
        }

        /**
         * Both columns render as plain strings.
         */
        public Class<?> getColumnClass(final int col){
            return String.class;
        }
    }
}
