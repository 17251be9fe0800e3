package obvatia.forms.scan;

import obvatia.bl.MLDescription;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.StockRoomLocation;
import obvatia.dto.scan.DTOUniqueItemReturnToStock;
import obvatia.forms.ABSSelectionDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Shows the items returned to stock with the work order action and, on OK, has the server issue their
 * work orders.
 */
public class WOWizardReturnToStockInBatchDlg extends ABSSelectionDialog {

    private ABSResourceBundle res;
    private JABSRedisplayField txtReason;
    private JABSRedisplayField txtReasonFreeChrg;
    private ItemsTableModel itemsModel;
    private ArrayList<DTOUniqueItemReturnToStock> items;
    private ReasonCode reason;
    private ReasonCode freeOfChargeReason;
    private boolean forRag;

    public WOWizardReturnToStockInBatchDlg(DTODialogInfo dialogInfo, Frame f) {
        super(dialogInfo, f, false, false, "");
        setTitle(res.getString("titleWOWizard"));
    }

    @Override
    public void initializeMainPanel() throws Exception {
        res = ABSResourceBundle.getBundle("ReturnToStock_Res");
        txtReason = new JABSRedisplayField();
        txtReason.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        txtReasonFreeChrg = new JABSRedisplayField();
        txtReasonFreeChrg.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
        itemsModel = new ItemsTableModel();
        JScrollPane itemsPane = new JScrollPane(new JTable(itemsModel));
        itemsPane.setPreferredSize(ABSGridBagPanel.HUGE_3_FIELD);

        mainPanel = new ABSGridBagPanel(getDialogInfo());
        mainPanel.addComponent(new JLabel(res.getString("lblReason")), 1, 1);
        mainPanel.addComponent(txtReason, 1, 2);
        mainPanel.addComponent(new JLabel(res.getString("lblReasonFreeChrg")), 2, 1);
        mainPanel.addComponent(txtReasonFreeChrg, 2, 2);
        mainPanel.addFilledComponent(itemsPane, 3, 1, 11, 1, 2);
    }

    public void setForRag(boolean forRag) {
        this.forRag = forRag;
    }

    /**
     * Shows the items and the reasons their work orders are issued with.
     *
     * @param freeOfChargeReason may be null
     */
    public void show(ArrayList<DTOUniqueItemReturnToStock> items, ReasonCode reason, ReasonCode freeOfChargeReason) {
        this.items = items;
        this.reason = reason;
        this.freeOfChargeReason = freeOfChargeReason;
        txtReason.setText(toText(reason));
        txtReasonFreeChrg.setText(toText(freeOfChargeReason));
        itemsModel.setDataArray(items);
        pack();
        setVisible(true);
    }

    private static String toText(ReasonCode reasonCode) {
        if (reasonCode == null) {
            return "";
        }
        MLDescription description = reasonCode.getDescription(ABSSettings.getCurrentLanguage());
        return reasonCode.getCode() + (description != null ? " " + description.getDescription() : "");
    }

    /**
     * Has the server issue the work orders of the shown items; false (the dialog stays open) when it
     * fails.
     */
    @Override
    public boolean actionOk() {
        try {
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
                    StockRoomLocation location = item.getStandardLocation();
                    return location != null ? location.getCode() : "";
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
                    return res.getString("colLocation");
            }
        }
    }
}
