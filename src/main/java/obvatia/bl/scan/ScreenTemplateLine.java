/*
 * Places one screen component in a screen template. It records the component type, a sequence
 * number within that type, whether the component is shown, and whether it uses the default
 * appearance. As an IPOChild it is a child row of its template.
 */
package obvatia.bl.scan;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A component shown by a screen template, at a place in the order of its type.
 */
public class ScreenTemplateLine extends PersistentObject implements IPOChild {

    /**
     * This field has only a setter, so the template cannot be read back from the line.
     */
    private ScreenTemplate screenTemplate;
    private ScreenComponent screenComponent;
    /**
     * Kept on the line alongside the component. ScreenComponent.getComponentTypeLabel maps 0 to
     * ribbons and 1 to widgets.
     */
    private int componentType;
    /**
     * Orders this line among the lines of the same component type.
     */
    private int sequenceNumber;
    private boolean showComponent;
    private boolean defaultAppearance;

    public void setScreenTemplate(ScreenTemplate screenTemplate) {
        this.screenTemplate = screenTemplate;
    }

    public ScreenComponent getScreenComponent() {
        return screenComponent;
    }

    public void setScreenComponent(ScreenComponent screenComponent) {
        this.screenComponent = screenComponent;
    }

    public int getComponentType() {
        return componentType;
    }

    public void setComponentType(int componentType) {
        this.componentType = componentType;
    }

    public int getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public boolean isShowComponent() {
        return showComponent;
    }

    public void setShowComponent(boolean showComponent) {
        this.showComponent = showComponent;
    }

    public boolean isDefaultAppearance() {
        return defaultAppearance;
    }

    public void setDefaultAppearance(boolean defaultAppearance) {
        this.defaultAppearance = defaultAppearance;
    }
}
