package obvatia.bl;

import obvatia.bl.customer.Language;

import java.io.Serializable;

/**
 * The description of an object in one language.
 */
public class MLDescription implements Serializable {

    private Language language;
    private String description;

    public MLDescription(Language language, String description) {
        this.language = language;
        this.description = description;
    }

    public Language getLanguage() {
        return language;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The description text: tables that show the object itself show this.
     */
    @Override
    public String toString() {
        return description;
    }
}
