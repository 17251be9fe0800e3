/*
 * A container repair type with its group, default time, time increment, active flag, and the user
 * and time of its creation. The code and per-language descriptions come from POCodeMLDescription.
 */
package obvatia.bl.scan;

import obvatia.bl.POCodeMLDescription;

import java.sql.Timestamp;

/**
 * A kind of repair done on containers, in a repair type group.
 */
public class ContainerRepairType extends POCodeMLDescription {

    private RepairTypeGroup repairTypeGroup;
    private int defaultTime;
    private int timeIncrement;
    private boolean active;
    /**
     * The creation user and time are kept separately from the inherited last-change user and
     * timestamp.
     */
    private long creationSystemUserID;
    private Timestamp creationTimestamp;

    public RepairTypeGroup getRepairTypeGroup() {
        return repairTypeGroup;
    }

    public int getDefaultTime() {
        return defaultTime;
    }

    public int getTimeIncrement() {
        return timeIncrement;
    }

    public boolean isActive() {
        return active;
    }

    public long getCreationSystemUserID() {
        return creationSystemUserID;
    }

    public Timestamp getCreationTimestamp() {
        return creationTimestamp;
    }
}
