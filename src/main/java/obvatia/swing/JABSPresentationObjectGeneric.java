package obvatia.swing;

import javax.swing.JPanel;

/**
 * The content of a JDataEntryPanel, shown again by refresh().
 */
public abstract class JABSPresentationObjectGeneric extends JPanel {

    /**
     * Reloads and shows the content.
     */
    public abstract void refresh();

    /**
     * Called with the panel that shows this content.
     */
    public void setParentPresentationObject(JDataEntryPanel parentPresentationObject) {
    }
}
