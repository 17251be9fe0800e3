/*
 * Wraps the content panel a subclass supplies in a dialog whose right-aligned Close button, like
 * the window's close box, disposes it.
 */
package obvatia.swing;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.button.JABSButton;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A window around the presentation object createPresentationObject() gives, with a Close button.
 */
public abstract class JDataEntryPanel extends JDialog {

    private final DTODialogInfo dialogInfo;
    private final int accessLevel;

    /**
     * Keeps the arguments, then builds the window with jbInit().
     */
    public JDataEntryPanel(DTODialogInfo dialogInfo, int accessLevel, Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        this.dialogInfo = dialogInfo;
        this.accessLevel = accessLevel;
        // Runs after the two assignments, so createPresentationObject() can already read
        // getDialogInfo() and getAccessLevel(); fields a subclass declares are still unset at this
        // point.
        jbInit();
    }

    /**
     * Puts the presentation object above the Close button.
     */
    protected void jbInit() {
        JABSPresentationObjectGeneric presentation = createPresentationObject();
        JABSButton btnClose = new JABSButton(false);
        btnClose.setText(ABSResourceBundle.getBundle("Framework_Res").getString("btnClose"));
        btnClose.addActionListener(e -> dispose());
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(btnClose);
        getContentPane().add(presentation, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // pack() comes after both adds so the size fits the content; with a null owner the window
        // is centred on the screen.
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * Called from jbInit() during construction, before the subclass constructor body runs.
     */
    protected abstract JABSPresentationObjectGeneric createPresentationObject();

    public DTODialogInfo getDialogInfo() {
        return dialogInfo;
    }

    public int getAccessLevel() {
        return accessLevel;
    }
}
