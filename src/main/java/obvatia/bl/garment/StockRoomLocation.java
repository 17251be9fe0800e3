/*
 * Holds a location inside a stock room by its code and description. The stock room it belongs to
 * can be replaced through the setter.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * A location in a stock room.
 */
public class StockRoomLocation extends PersistentObject {

    private String code;
    private String description;
    /**
     * Stock rooms compare by class and non-zero id, as PersistentObject defines.
     */
    private StockRoom stockRoom;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public StockRoom getStockRoom() {
        return stockRoom;
    }

    public void setStockRoom(StockRoom stockRoom) {
        this.stockRoom = stockRoom;
    }
}
