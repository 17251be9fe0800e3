/*
 * Lists the locations of one stock room by code and description, for picking only. The room comes
 * from setStockroomID. getCollection builds its own criteria on that id and loads
 * StockRoomLocation objects through the garment manager, so any criteria passed in by the table
 * are dropped. Delete does nothing and no entry dialog is offered.
 */
package obvatia.forms.scan;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.StockRoomLocation;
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
 * A non editable table of the locations of one stock room, to pick a location from.
 */
public class OverflowStockRoomLocations extends JABSTablePanel {

    /**
     * Zero until setStockroomID runs; loading before that filters on room id 0.
     */
    private long stockroomID;

    public OverflowStockRoomLocations(DTODialogInfo dialogInfo) {
        super(dialogInfo, false, 112);
        setTitle(ABSResourceBundle.getBundle("ReturnToStock_Res").getString("titleLocations"));
    }

    public void setStockroomID(long stockroomID) {
        this.stockroomID = stockroomID;
    }

    public void actionDestroy() {
        // The no-argument form always delegates with true.
        actionDestroy(true);
    }

    @Override
    protected IABSTableModel initTableModel() {
        return new ABSCodeDescriptionTableModel() {
            private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("ReturnToStock_Res");

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                StockRoomLocation location = (StockRoomLocation) getObjectAt(rowIndex);
                // Code in column 0, description for any other index.
                return columnIndex == 0 ? location.getCode() : location.getDescription();
            }

            @Override
            public String getColumnName(int column) {
                // Headers use the colCode and colDescription keys of ReturnToStock_Res.
                return res.getString(column == 0 ? "colCode" : "colDescription");
            }
        };
    }

    @Override
    public Collection<?> getCollection(SelectionCriteria sc) throws Exception {
        // A fresh criteria object holds the single condition that stockRoom equals the stored id.
        SelectionCriteria criteria = new SelectionCriteria();
        criteria.addCondition("stockRoom", SelectionCriteria.EQUAL, stockroomID, 9);
        return ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).genericGetAll(criteria, StockRoomLocation.class);
    }

    @Override
    public void deleteRecord(long id) throws Exception {
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        // Null, so locations cannot be added or edited from this list.
        return null;
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        // The code column is 100 wide and the description column 300.
        TableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn(new TableColumn(0, 100));
        tcm.addColumn(new TableColumn(1, 300));
        return tcm;
    }
}
