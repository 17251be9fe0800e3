package obvatia.swing;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;

import javax.swing.JPanel;

/**
 * The form of one persistent object: shows it, reads it back and has the server load, store and
 * create it.
 */
public abstract class JABSPresentationObject extends JPanel {

    private final DTODialogInfo dialogInfo;
    private int accessLevel;
    private PersistentObject currentObject;

    /**
     * Keeps the dialog info, then builds the form with jbInit().
     */
    public JABSPresentationObject(DTODialogInfo dialogInfo) {
        this.dialogInfo = dialogInfo;
        jbInit();
    }

    protected void jbInit() {
    }

    public DTODialogInfo getDialogInfo() {
        return dialogInfo;
    }

    /**
     * 0 is full access; higher levels may only look.
     */
    public int getAccessLevel() {
        return accessLevel;
    }

    public void setAccessLevel(int accessLevel) {
        this.accessLevel = accessLevel;
    }

    public PersistentObject getCurrentObject() {
        return currentObject;
    }

    public void setCurrentObject(PersistentObject currentObject) {
        this.currentObject = currentObject;
    }

    /**
     * The stored object of that id.
     */
    public abstract PersistentObject load(long id) throws Exception;

    /**
     * Saves the current object, which is stored already.
     */
    public abstract void store() throws Exception;

    /**
     * Saves the current object as a new one and gives it its id.
     */
    public abstract void create() throws Exception;

    protected abstract void mapScreenToObject(PersistentObject po);

    protected abstract void mapObjectToScreen(PersistentObject po);
}
