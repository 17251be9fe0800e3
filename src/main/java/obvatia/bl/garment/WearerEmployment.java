package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

import java.util.List;

/**
 * A wearer at a customer, with the garments in their inventory.
 */
public class WearerEmployment extends PersistentObject {

    private List<WearerInventory> wearerInventories;
    private long wearerNumber;
    private String wearerName;

    public List<WearerInventory> getWearerInventories() {
        return wearerInventories;
    }

    public long getWearerNumber() {
        return wearerNumber;
    }

    public String getWearerName() {
        return wearerName;
    }
}
