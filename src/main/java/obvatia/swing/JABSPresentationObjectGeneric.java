package obvatia.swing;

import obvatia.bl.applicationaccess.DTODialogInfo;

import javax.swing.JPanel;

/**
 * The content of a JDataEntryPanel, shown again by refresh().
 */
public abstract class JABSPresentationObjectGeneric extends JPanel {

    private final DTODialogInfo dialogInfo;
    private JDataEntryPanel parentPresentationObject;

    public JABSPresentationObjectGeneric(DTODialogInfo dialogInfo) {
        this.dialogInfo = dialogInfo;
    }

    public DTODialogInfo getDialogInfo() {
        return dialogInfo;
    }

    /**
     * Reloads and shows the content.
     */
    public abstract void refresh();

    public JDataEntryPanel getParentPresentationObject() {
        return parentPresentationObject;
    }

    public void setParentPresentationObject(JDataEntryPanel parentPresentationObject) {
        this.parentPresentationObject = parentPresentationObject;
    }
}
