package obvatia.bl.price;

import obvatia.bl.PersistentObject;

/**
 * A general price list, shared by the customers linked to it.
 */
public class GeneralPriceList extends PersistentObject {

    private String code;
    private String description;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
