/*
 * Lists the returned items chosen for work orders. On OK it sends them, with the two reason codes
 * and the rag flag, to the issue-work-orders manager in one call. show stores the items and
 * reasons and opens the dialog, and actionOk later sends exactly those stored values, so show must
 * come before OK. The table shows each item's primary id, returned quality grade and standard
 * location code.
 */
package obvatia.forms.scan;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.ReasonCode;
import obvatia.dto.scan.DTOUniqueItemReturnToStock;
import obvatia.forms.ABSSelectionDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Shows the items returned to stock with the work order action and, on OK, has the server issue their
 * work orders.
 */
public class WOWizardReturnToStockInBatchDlg extends ABSSelectionDialog {

    private ABSResourceBundle res;
    private ItemsTableModel itemsModel;
    /**
     * The list given to show; actionOk sends it as it was stored.
     */
    private ArrayList<DTOUniqueItemReturnToStock> items;
    private ReasonCode reason;
    private ReasonCode freeOfChargeReason;
    /**
     * False unless setForRag is called before OK.
     */
    private boolean forRag;

    public WOWizardReturnToStockInBatchDlg(DTODialogInfo dialogInfo, Frame f) {
        super(dialogInfo, f, false, false, "");
        setTitle(res.getString("titleWOWizard"));
    }

    @Override
    public void initializeMainPanel() throws Exception {
        // The bundle is loaded here, before the model whose column names read it.
        res = ABSResourceBundle.getBundle("ReturnToStock_Res");
        itemsModel = new ItemsTableModel();
        JScrollPane itemsPane = new JScrollPane(new JTable(itemsModel));
        itemsPane.setPreferredSize(ABSGridBagPanel.HUGE_3_FIELD);

        mainPanel = new ABSGridBagPanel(getDialogInfo());
        mainPanel.addFilledComponent(itemsPane, 1, 1, 11, 1, 2);
    }

    public void setForRag(boolean forRag) {
        this.forRag = forRag;
    }

    /**
     * Shows the items whose work orders are issued with those reasons.
     */
    public void show(ArrayList<DTOUniqueItemReturnToStock> items, ReasonCode reason, ReasonCode freeOfChargeReason) {
        this.items = items;
        this.reason = reason;
        this.freeOfChargeReason = freeOfChargeReason;
        // The table shows the list exactly as given, with no check or filter on the items.
        itemsModel.setDataArray(items);
        setVisible(true);
    }

    /**
     * Has the server issue the work orders of the shown items; false (the dialog stays open) when it
     * fails.
     */
    @Override
    public boolean actionOk() {
        try {
            // The stored items and both reasons go in a single server call, not one call per item.
            ProxyAppServer.getInstance().getIssueWorkOrdersInBatchMgr(getDialogInfo())
                    .issueWorkOrdersForReturnToStock(items, reason, freeOfChargeReason, forRag);
            return true;
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            return false;
        }
    }

    private class ItemsTableModel extends ABSPOTableModel {

        @Override
        public int getColumnCount() {
            // Three columns, so getValueAt and getColumnName see indices 0, 1 and 2.
            return 3;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            DTOUniqueItemReturnToStock item = (DTOUniqueItemReturnToStock) getObjectAt(rowIndex);
            switch (columnIndex) {
                case 0:
                    return item.getUniqueItem().getPrimaryID();
                case 1:
                    return item.getReturnedQG();
                default:
                    // Index 2, and any index past it, shows the code of the item's standard
                    // location.
                    return item.getStandardLocation().getCode();
            }
        }

        @Override
        public String getColumnName(int column) {
            switch (column) {
                case 0:
                    return res.getString("colPrimaryID");
                case 1:
                    return res.getString("colQualityGrade");
                default:
                    // Same split as getValueAt: any index from 2 up takes the location header.
                    return res.getString("colLocation");
            }
        }
    }
}
