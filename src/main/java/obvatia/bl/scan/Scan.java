/*
 * Records one scan of an item, identified by its primary ID, at a scan station and time. It also
 * keeps the product, size, customer, route, batch, wearer employment and distribution point the
 * item was linked to at that moment. Every field is read through a getter only.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.customer.Route;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

import java.sql.Timestamp;

/**
 * A scan of an item at a scan station, with what the item was linked to then.
 */
public class Scan extends PersistentObject {

    private String primaryID;
    private Timestamp scanTimestamp;
    private Product productLink;
    /**
     * A SizeDefinition, which can also be a ProductSize. Equality matches either form when the ids
     * are the same.
     */
    private SizeDefinition sizeDefinitionLink;
    private Customer customerLink;
    private Route route;
    private String scanStation;
    private String batchNumber;
    /**
     * The linked wearer employment carries the wearer's number, name and inventory list.
     */
    private WearerEmployment wearerEmploymentLink;
    private DistributionPoint distributionPointLink;

    public String getPrimaryID() {
        return primaryID;
    }

    public Timestamp getScanTimestamp() {
        return scanTimestamp;
    }

    public Product getProductLink() {
        return productLink;
    }

    public SizeDefinition getSizeDefinitionLink() {
        return sizeDefinitionLink;
    }

    public Customer getCustomerLink() {
        return customerLink;
    }

    public Route getRoute() {
        return route;
    }

    public String getScanStation() {
        return scanStation;
    }

    /**
     * Returns the batch number field.
     */
    public String getBathcnumber() {
        return batchNumber;
    }

    public WearerEmployment getWearerEmploymentLink() {
        return wearerEmploymentLink;
    }

    public DistributionPoint getDistributionPointLink() {
        return distributionPointLink;
    }
}
