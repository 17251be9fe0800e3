package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A language the installation is configured for.
 */
public class Language extends PersistentObject {

    private String code;
    private String description;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
