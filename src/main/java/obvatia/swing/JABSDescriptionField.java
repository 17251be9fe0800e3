package obvatia.swing;

import obvatia.bl.MLDescription;

/**
 * A text field that edits the description of an object in the current language.
 */
public class JABSDescriptionField extends JABSStringTextField {

    private MLDescription description;

    /**
     * Shows the description's text; null empties the field.
     */
    public void setDescriptionObject(MLDescription description) {
        this.description = description;
        setText(description == null ? "" : description.getDescription());
    }

    /**
     * The description held, or a new one in the current language, carrying the field's text.
     */
    public MLDescription getDescriptionObject() {
        if (description == null) {
            description = new MLDescription(ABSSettings.getCurrentLanguage(), getText());
        }
        description.setDescription(getText());
        return description;
    }
}
