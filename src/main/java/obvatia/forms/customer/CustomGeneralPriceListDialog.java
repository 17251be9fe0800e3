package obvatia.forms.customer;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.price.GeneralPriceList;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal dialog of one general price list, with Save and Exit buttons; subclasses show the list's
 * prices. Exit only hides the dialog, so that it can be shown again.
 */
public abstract class CustomGeneralPriceListDialog extends JDialog {

    protected transient ABSResourceBundle res = ABSResourceBundle.getBundle("GeneralPriceList_Res");
    private final DTODialogInfo dialogInfo;
    private final int accessLevel;
    private int mode = DataEntryFormIC.MODE_MODIFY;
    private boolean buttonsEnabled;
    private final JButton btnSave = new JButton(res.getString("btnSave"));
    private final JButton btnExit = new JButton(res.getString("btnExit"));
    /**
     * The price list shown, set by setObjectToShow.
     */
    protected GeneralPriceList priceList;

    protected CustomGeneralPriceListDialog(DTODialogInfo dialogInfo, int accessLevel) {
        this.dialogInfo = dialogInfo;
        this.accessLevel = accessLevel;
        setModal(true);
        btnSave.addActionListener(e -> actionSave());
        btnExit.addActionListener(e -> setVisible(false));
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(btnSave);
        buttonPanel.add(btnExit);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        refreshButtons();
    }

    public DTODialogInfo getDialogInfo() {
        return dialogInfo;
    }

    public void setTitleForm(String title) {
        setTitle(title);
    }

    /**
     * DataEntryFormIC.MODE_VIEW (3) shows the list without editing: Save stays disabled.
     */
    public void setMode(int mode) {
        this.mode = mode;
        refreshButtons();
    }

    public void enableSaveExitButtons(boolean enable) {
        buttonsEnabled = enable;
        refreshButtons();
    }

    private void refreshButtons() {
        btnSave.setEnabled(buttonsEnabled && mode != DataEntryFormIC.MODE_VIEW && accessLevel == 0);
        btnExit.setEnabled(buttonsEnabled);
    }

    private void actionSave() {
        try {
            ProxyAppServer.getInstance().getContractMgr(dialogInfo).genericUpdate(priceList);
            setVisible(false);
        } catch (ServerArchipelException ex) {
            ExceptionHandler.handle(ex);
        }
    }

    /**
     * Loads the general price list of that id from the server.
     */
    public abstract Object loadObject(long id) throws Exception;

    public abstract void setObjectToShow(GeneralPriceList generalPriceList) throws ServerArchipelException;
}
