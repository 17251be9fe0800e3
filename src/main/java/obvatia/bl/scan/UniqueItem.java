package obvatia.bl.scan;

import obvatia.bl.PersistentObject;

/**
 * An item known by its own primary id.
 */
public class UniqueItem extends PersistentObject {

    private String primaryID;
    private UniqueItemFixedInfo uniqueItemFixedInfo;

    public String getPrimaryID() {
        return primaryID;
    }

    public UniqueItemFixedInfo getUniqueItemFixedInfo() {
        return uniqueItemFixedInfo;
    }
}
