/*
 * Base dialog for a selection. The constructor creates OK and Cancel, calls initializeMainPanel()
 * so that mainPanel gets built, then puts mainPanel in the center and the buttons at the bottom
 * right. OK calls actionOk() and disposes the dialog only when that returns true. Cancel and the
 * window's close box both run actionCancel(), which disposes by default. These hooks do almost
 * nothing here, so a dialog's behaviour comes from overriding them. dialogInfo and callFromTS are
 * only stored and handed out through getters.
 */
package obvatia.forms;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.ABSGridBagPanel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A dialog of choices: the main panel a subclass builds in initializeMainPanel(), with OK and Cancel
 * below it.
 */
public class ABSSelectionDialog extends JDialog {

    protected JButton btnOk;
    protected JButton btnCancel;
    /**
     * initializeMainPanel() must assign this field. The constructor adds it to the content pane
     * right after that call, and a null component there makes the add fail.
     */
    protected ABSGridBagPanel mainPanel;
    private final DTODialogInfo dialogInfo;
    private final boolean callFromTS;

    public ABSSelectionDialog(DTODialogInfo dialogInfo) {
        // Defaults: no owner, not shown at once, modal, empty title, callFromTS false.
        this(dialogInfo, null, false, true, "");
    }

    public ABSSelectionDialog(DTODialogInfo dialogInfo, Frame owner, boolean showImmediately, boolean modal,
            String title) {
        this(dialogInfo, owner, showImmediately, modal, title, false);
    }

    /**
     * Builds the buttons, then the main panel (initializeMainPanel), packs, and shows the dialog
     * when showImmediately (a modal one then blocks until it closes).
     */
    public ABSSelectionDialog(DTODialogInfo dialogInfo, Frame owner, boolean showImmediately, boolean modal,
            String title, boolean callFromTS) {
        super(owner, title, modal);
        this.dialogInfo = dialogInfo;
        this.callFromTS = callFromTS;
        ABSResourceBundle res = ABSResourceBundle.getBundle("Framework_Res");
        btnOk = new JButton(res.getString("btnOk"));
        btnCancel = new JButton(res.getString("btnCancel"));
        // The dialog is disposed only when actionOk() returns true, so an override can reject the
        // input and keep the dialog open.
        btnOk.addActionListener(e -> {
            if (actionOk()) {
                dispose();
            }
        });
        btnCancel.addActionListener(e -> actionCancel());
        // The call is made from this constructor, so an override runs before the subclass's own
        // field initializers and constructor body. An exception goes to ExceptionHandler and
        // construction continues.
        try {
            initializeMainPanel();
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(btnOk);
        buttons.add(btnCancel);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // The close box does not dispose the dialog by itself. The listener below sends it through
        // actionCancel(), so closing behaves exactly like Cancel.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                actionCancel();
            }
        });
        pack();
        setLocationRelativeTo(owner);
        // This comes last, after layout, pack and positioning, so the dialog is complete when it
        // appears.
        if (showImmediately) {
            setVisible(true);
        }
    }

    /**
     * Builds mainPanel; btnOk and btnCancel exist already.
     */
    public void initializeMainPanel() throws Exception {
    }

    /**
     * OK pressed: true closes the dialog.
     */
    public boolean actionOk() {
        return true;
    }

    public void actionCancel() {
        dispose();
    }

    public boolean isCallFromTS() {
        return callFromTS;
    }

    public DTODialogInfo getDialogInfo() {
        return dialogInfo;
    }
}
