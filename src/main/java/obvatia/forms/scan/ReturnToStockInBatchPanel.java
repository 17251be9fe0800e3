/*
 * Builds the batch return choices on a grid: a reason combo, a second reason combo for
 * free-of-charge items, and three radio buttons for the return action. init must run before any
 * other method, because it creates the controls that clearComponents, the visibility toggle and
 * the getters use. The owning dialog reads the choices back through the getters and toggles the
 * free-of-charge row, whose visibility isNeedReasonFreeChrg reports.
 */
package obvatia.forms.scan;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.ReasonCode;
import obvatia.models.POCodeMLDescriptionTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSRBBtnGroup;
import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.swing.JABSComboBox;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/**
 * The choices of ReturnToStockInBatchDlg: the reason, the free-of-charge reason (only for free extra
 * garments) and the default return action.
 */
public class ReturnToStockInBatchPanel extends ABSGridBagPanel {

    private final int firstLine;
    /**
     * Grid line of the last action button, set by init.
     */
    private int currentLine;
    private JLabel lblReasonFreeChrg;
    private JABSComboBox cmbReason;
    private JABSComboBox cmbReasonFreeChrg;
    private ABSRBBtnGroup btnAction;

    /**
     * @param firstLine the grid line of the first choice
     */
    public ReturnToStockInBatchPanel(DTODialogInfo dialogInfo, int firstLine) {
        super(dialogInfo);
        this.firstLine = firstLine;
    }

    public void init() {
        ABSResourceBundle res = ABSResourceBundle.getBundle("ReturnToStock_Res");
        List<ReasonCode> reasons = new ArrayList<>();
        try {
            // Null criteria ask for every ReasonCode. If the call fails, the error is handled and
            // both combos start empty instead of the build stopping.
            reasons = ProxyAppServer.getInstance().getGarmentMgr(getDialogInfo()).genericGetAll(null, ReasonCode.class);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        cmbReason = createReasonCombo(reasons);
        // Each combo model gets its own copy of the list, because createReasonCombo wraps it in a
        // new ArrayList.
        cmbReasonFreeChrg = createReasonCombo(reasons);
        btnAction = new ActionBtnGroup(res).createABSRBBtnGroup();

        JLabel lblReason = new JLabel(res.getString("lblReason"));
        lblReason.setLabelFor(cmbReason);
        lblReasonFreeChrg = new JLabel(res.getString("lblReasonFreeChrg"));
        lblReasonFreeChrg.setLabelFor(cmbReasonFreeChrg);

        // Label and control share a line, and only the control's call advances it. With firstLine
        // 3 the reason goes on 3, the free-of-charge reason on 4, the action label and first
        // button on 5, and the other buttons on 6 and 7. currentLine then ends at 7, the last line
        // used.
        int line = firstLine;
        addComponent(lblReason, line, 1);
        addComponent(cmbReason, line++, 2);
        addComponent(lblReasonFreeChrg, line, 1);
        addComponent(cmbReasonFreeChrg, line++, 2);
        addComponent(new JLabel(res.getString("lblAction")), line, 1);
        addComponent(btnAction.getRBButton(0), line++, 2);
        addComponent(btnAction.getRBButton(1), line++, 2);
        addComponent(btnAction.getRBButton(2), line, 2);
        currentLine = line;

        // Starts hidden; if the panel is not yet inside a window, no pack happens.
        setCmbReasonFreeChargeVisible(false);
        // Leaves both combos unselected and the first action chosen.
        clearComponents();
    }

    private JABSComboBox createReasonCombo(List<ReasonCode> reasons) {
        POCodeMLDescriptionTableModel model = new POCodeMLDescriptionTableModel(true);
        JABSComboBox combo = new JABSComboBox(getDialogInfo(), model);
        combo.setPreferredSize(LONG_FIELD);
        model.setDataArray(new ArrayList<>(reasons));
        return combo;
    }

    /**
     * No reason chosen and the first action (return to stock) as default.
     */
    public void clearComponents() {
        cmbReason.setSelectedIndex(-1);
        cmbReasonFreeChrg.setSelectedIndex(-1);
        // Value 1 is the first option, the return to stock button.
        btnAction.setSelectedValue(1);
    }

    /**
     * Shows or hides the free-of-charge reason; the window around the panel is fitted to it again.
     */
    public void setCmbReasonFreeChargeVisible(boolean visible) {
        lblReasonFreeChrg.setVisible(visible);
        cmbReasonFreeChrg.setVisible(visible);
        // The window is packed only when the panel already sits in one; before that, nothing is
        // resized.
        Window window = SwingUtilities.getWindowAncestor(this);
        if (window != null) {
            window.pack();
        }
    }

    public boolean isNeedReasonFreeChrg() {
        // Visibility doubles as the flag, so hiding the row also means no free-of-charge reason is
        // needed.
        return cmbReasonFreeChrg.isVisible();
    }

    public int getCurrentLine() {
        return currentLine;
    }

    public ABSRBBtnGroup getBtnAction() {
        return btnAction;
    }

    public JABSComboBox getCmbReason() {
        return cmbReason;
    }

    public JABSComboBox getCmbReasonFreeChrg() {
        return cmbReasonFreeChrg;
    }

    private static class ActionBtnGroup extends ABSRBBtnGroupModel {
        ActionBtnGroup(ABSResourceBundle res) {
            // Values 1, 2 and 3 pair by position with the three texts: return to stock, rag and
            // work order.
            optionValues = new int[] {1, 2, 3};
            optionText = new String[] {res.getString("rbReturnToStock"), res.getString("rbRag"),
                res.getString("rbWorkOrder")};
        }
    }
}
