/*
 * Groups container repair types. It has a factory description and an active flag, both of which
 * can be changed.
 */
package obvatia.bl.scan;

import obvatia.bl.POCodeMLDescription;

/**
 * A group of container repair types, optionally for one usage.
 */
public class RepairTypeGroup extends POCodeMLDescription {

    private String factoryDescription;
    private boolean active;
    /**
     * An Integer rather than an int, so it can be null, meaning the group is not tied to one
     * usage.
     */
    private Integer usage;

    public String getFactoryDescription() {
        return factoryDescription;
    }

    public void setFactoryDescription(String factoryDescription) {
        this.factoryDescription = factoryDescription;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Integer getUsage() {
        return usage;
    }
}
