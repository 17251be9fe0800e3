package obvatia.forms;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.DescriptionsGrid;
import obvatia.swing.JABSDescriptionField;
import obvatia.swing.JABSPresentationObject;

/**
 * Form of an object with a code and descriptions per language: the description in the current
 * language and the grid of the others.
 */
public abstract class JPOCodeMLDescription extends JABSPresentationObject {

    // no initializers: initialize() runs from the superclass constructor (through jbInit)
    protected JABSDescriptionField txtDescription;
    protected DescriptionsGrid descriptionsGrid;

    public JPOCodeMLDescription(DTODialogInfo dialogInfo) {
        super(dialogInfo);
    }

    /**
     * Creates the description field and the grid of foreign descriptions.
     */
    protected void initialize() {
        txtDescription = new JABSDescriptionField();
        descriptionsGrid = new DescriptionsGrid(getDialogInfo());
    }
}
