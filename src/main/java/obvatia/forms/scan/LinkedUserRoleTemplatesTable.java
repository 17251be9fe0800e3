/*
 * Lists the user roles attached to one screen template, without editing. getCollection ignores the
 * criteria it gets and asks the scan manager by the id set through setScreenTemplateID. The model
 * shows each row's code and description. There is no entry dialog, and delete does nothing.
 */
package obvatia.forms.scan;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.dto.DTOCodeDesc;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.ABSCodeDescriptionTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.util.Collection;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * A non editable table of the user roles that use a screen template.
 */
public class LinkedUserRoleTemplatesTable extends JABSTablePanel {

    /**
     * Zero until setScreenTemplateID is called, so it has to be set before the table loads.
     */
    private long screenTemplateID;

    public LinkedUserRoleTemplatesTable(final DTODialogInfo dialogInfo) {
        super(dialogInfo, false, 112);
        setTitle(ABSResourceBundle.getBundle("ScreenTemplate_Res").getString("userRole_title"));
    }

    public void setScreenTemplateID(final long screenTemplateID) {
        this.screenTemplateID = screenTemplateID;
    }

    protected IABSTableModel initTableModel() {
        return new ABSCodeDescriptionTableModel() {
            // Transient, so the bundle stays out of the model's serialized state.
            private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("ScreenTemplate_Res");

            public Object getValueAt(final int rowIndex, final int columnIndex) {
                final DTOCodeDesc dto = (DTOCodeDesc) getObjectAt(rowIndex);
                // Column 0 is the code; every other index falls through to the description.
                return columnIndex == 0 ? dto.getCode() : dto.getDescription();
            }

            public String getColumnName(final int column) {
                // Headers come from the lblCode and colDesc keys of ScreenTemplate_Res, with the
                // same 0 versus other split as the values.
                return res.getString(column == 0 ? "lblCode" : "colDesc");
            }
        };
    }

    public Collection<?> getCollection(final SelectionCriteria sc) throws Exception {
        // The criteria are not used; the stored template id alone selects the rows.
        return ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).getUserRolesForScreenTemplate(screenTemplateID);
    }

    public void deleteRecord(final long oID) throws Exception {
    }

    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        // No dialog, so rows cannot be added or modified from this table.
        return null;
    }

    protected TableColumnModel initTableColumnModel() {
        // Two columns: the code at width 100 and the description at width 200.
        final TableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn(new TableColumn(0, 100));
        tcm.addColumn(new TableColumn(1, 200));
        return tcm;
    }
}
