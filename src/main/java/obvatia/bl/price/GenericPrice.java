/*
 * Adds to each price the system user who created it and the creation time. The id, last-change
 * user and last-change time still come from PersistentObject.
 */
package obvatia.bl.price;

import obvatia.bl.PersistentObject;

import java.sql.Timestamp;

/**
 * Base of the prices: who created the price and when.
 */
public abstract class GenericPrice extends PersistentObject {

    /**
     * The creation fields record who first made the price, unlike the inherited last-change user.
     * Both creation fields have setters.
     */
    private long creationUserID;
    private Timestamp creationTimestamp;

    public long getCreationUserID() {
        return creationUserID;
    }

    public void setCreationUserID(long creationUserID) {
        this.creationUserID = creationUserID;
    }

    public Timestamp getCreationTimestamp() {
        return creationTimestamp;
    }

    public void setCreationTimestamp(Timestamp creationTimestamp) {
        this.creationTimestamp = creationTimestamp;
    }
}
