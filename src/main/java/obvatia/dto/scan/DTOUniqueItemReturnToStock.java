/*
 * Serializable carrier that pairs a UniqueItem with the grade it came back with. The item and the
 * grade have getters only. The standard StockRoomLocation and the int return action have setters,
 * so they can be filled in after the object is built.
 */
package obvatia.dto.scan;

import obvatia.bl.garment.StockRoomLocation;
import obvatia.bl.scan.UniqueItem;

import java.io.Serializable;

/**
 * A unique item returned to stock: its returned quality grade, location and return action.
 */
public class DTOUniqueItemReturnToStock implements Serializable {

    private UniqueItem uniqueItem;
    /**
     * Kept apart from the qualityGrade in the item's UniqueItemFixedInfo, so the two values can
     * differ.
     */
    private int returnedQG;
    private StockRoomLocation standardLocation;
    private int returnAction;

    public UniqueItem getUniqueItem() {
        return uniqueItem;
    }

    public int getReturnedQG() {
        return returnedQG;
    }

    public StockRoomLocation getStandardLocation() {
        return standardLocation;
    }

    public void setStandardLocation(StockRoomLocation standardLocation) {
        this.standardLocation = standardLocation;
    }

    public int getReturnAction() {
        return returnAction;
    }

    public void setReturnAction(int returnAction) {
        this.returnAction = returnAction;
    }
}
