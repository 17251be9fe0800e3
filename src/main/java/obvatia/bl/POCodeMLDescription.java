package obvatia.bl;

import obvatia.bl.customer.Language;

import java.util.ArrayList;
import java.util.List;

/**
 * A persistent object with a code and one description per language.
 */
public abstract class POCodeMLDescription extends PersistentObject {

    private String code;
    private ArrayList<MLDescription> descriptions = new ArrayList<>();

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * The description in that language, or null when the object has none in it.
     */
    public MLDescription getDescription(Language language) {
        for (MLDescription d : descriptions) {
            if (language != null && language.equals(d.getLanguage())) {
                return d;
            }
        }
        return null;
    }

    /**
     * Adds the description, replacing the one of the same language.
     */
    public void addDescription(MLDescription description) {
        if (description == null) {
            return;
        }
        descriptions.removeIf(d -> d.getLanguage() != null && d.getLanguage().equals(description.getLanguage()));
        descriptions.add(description);
    }

    public void setAllDescriptions(List<MLDescription> allDescriptions) {
        descriptions = new ArrayList<>();
        if (allDescriptions != null) {
            allDescriptions.forEach(this::addDescription);
        }
    }

    /**
     * The descriptions in every language but the given one.
     */
    public ArrayList<MLDescription> getForeignDescriptions(Language language) {
        ArrayList<MLDescription> foreign = new ArrayList<>(descriptions);
        foreign.removeIf(d -> d.getLanguage() != null && d.getLanguage().equals(language));
        return foreign;
    }
}
