package obvatia.bl;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Base of every object the application server stores: its id, the system user and time of the
 * last change, and the db flag of a child row. Two persistent objects are equal when they are of
 * the same class and carry the same id.
 */
public abstract class PersistentObject implements Serializable {

    private long id;
    private long systemUserID;
    private Timestamp timestamp;
    private char dbFlag = ' ';

    public long getID() {
        return id;
    }

    public void setID(long id) {
        this.id = id;
    }

    public long getSystemUserID() {
        return systemUserID;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public char getDbFlag() {
        return dbFlag;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Objects not stored yet (id 0) are only equal to themselves.
        return obj != null && obj.getClass() == getClass() && id != 0 && ((PersistentObject) obj).id == id;
    }

    @Override
    public int hashCode() {
        return id != 0 ? Long.hashCode(id) : System.identityHashCode(this);
    }
}
