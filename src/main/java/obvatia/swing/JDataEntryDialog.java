package obvatia.swing;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * A dialog that shows one row object in the presentation object createPresentationObject() gives,
 * saves it through the server and puts the saved object into the table model.
 */
public abstract class JDataEntryDialog extends JDialog implements DataEntryFormIC {

    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("Framework_Res");
    private final DTODialogInfo dialogInfo;
    private final int accessLevel;
    private final IABSTableModel tableModel;
    private final JABSPresentationObject presentation;
    private final JABSButton btnSave = new JABSButton(false);
    private int mode;
    private boolean saved;

    public JDataEntryDialog(DTODialogInfo dialogInfo, int accessLevel, IABSTableModel tableModel, boolean modal)
            throws Exception {
        super((Frame) null, modal);
        this.dialogInfo = dialogInfo;
        this.accessLevel = accessLevel;
        this.tableModel = tableModel;
        presentation = createPresentationObject();
        presentation.setAccessLevel(accessLevel);

        btnSave.setText(res.getString("btnSave"));
        btnSave.addActionListener(e -> actionSave());
        JABSButton btnCancel = new JABSButton(false);
        btnCancel.setText(res.getString("btnCancel"));
        btnCancel.addActionListener(e -> dispose());
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(btnSave);
        buttonPanel.add(btnCancel);
        getContentPane().add(presentation, BorderLayout.CENTER);
        getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(null);
    }

    protected abstract JABSPresentationObject createPresentationObject();

    /**
     * Shows the row: loaded from the server, without its id when duplicating; the presentation's
     * own new object when adding. Saving is off in view mode and below full access.
     */
    @Override
    public void openForm(int mode, PersistentObject rowObject) throws Exception {
        this.mode = mode;
        if (rowObject != null) {
            PersistentObject current = presentation.load(rowObject.getID());
            if (mode == MODE_DUPLICATE) {
                current.setID(0);
            }
            presentation.setCurrentObject(current);
        }
        presentation.mapObjectToScreen(presentation.getCurrentObject());
        btnSave.setEnabled(mode != MODE_VIEW && accessLevel == 0);
        setVisible(true);
    }

    /**
     * Saves the object shown, creating it when adding or duplicating, puts the stored result into
     * the table model and closes. False, with the dialog left open, when a required field is empty
     * or the server refuses.
     */
    public boolean actionSave() {
        JABSStringTextField empty = findEmptyRequiredField(presentation);
        if (empty != null) {
            JOptionPane.showMessageDialog(this, res.getString("msgRequiredField"));
            empty.requestFocusInWindow();
            return false;
        }
        try {
            PersistentObject current = presentation.getCurrentObject();
            presentation.mapScreenToObject(current);
            if (mode == MODE_MODIFY) {
                presentation.store();
            } else {
                presentation.create();
            }
            tableModel.updateObject(presentation.load(current.getID()));
            saved = true;
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            return false;
        }
        dispose();
        return true;
    }

    private static JABSStringTextField findEmptyRequiredField(Container container) {
        for (Component c : container.getComponents()) {
            if (c instanceof JABSStringTextField && ((JABSStringTextField) c).isNotNull()
                    && ((JABSStringTextField) c).getText().trim().isEmpty()) {
                return (JABSStringTextField) c;
            }
            if (c instanceof Container) {
                JABSStringTextField found = findEmptyRequiredField((Container) c);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Whether the object shown was saved to the server.
     */
    public boolean isSaved() {
        return saved;
    }

    public void setTitleForm(String title) {
        setTitle(title);
    }

    /**
     * Hands the dialog the parent object of the table that opens it, e.g. the customer of its prices.
     */
    public void setParentObject(PersistentObject parentObject) {
    }

    public DTODialogInfo getDialogInfo() {
        return dialogInfo;
    }

    public JABSPresentationObject getPresentationObject() {
        return presentation;
    }
}
