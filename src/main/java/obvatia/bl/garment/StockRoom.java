/*
 * A stock room known only by its id, which the constructor sets.
 */
package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * A stock room.
 */
public class StockRoom extends PersistentObject {

    public StockRoom(long id) {
        setID(id);
    }
}
