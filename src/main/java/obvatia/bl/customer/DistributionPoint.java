/*
 * Holds a distribution point at a customer's site by its number and description. The container
 * repair history table shows these as columns 16 and 17.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A distribution point at a customer's site.
 */
public class DistributionPoint extends PersistentObject {

    private long distributionPointNumber;
    private String description;

    public long getDistributionPointNumber() {
        return distributionPointNumber;
    }

    public String getDescription() {
        return description;
    }
}
