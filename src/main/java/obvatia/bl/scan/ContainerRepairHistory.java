/*
 * Records one repair done on a container: when it happened, for which customer, cost center and
 * distribution point, the container item and its type, the repair type, quantity and status, and
 * what it cost. ContainerRepairHistoryTableRowHelper reads these getters to fill columns 0 to 19
 * of a table row. The class has getters only.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DistributionPoint;

import java.sql.Timestamp;

/**
 * A repair done on a container, with what it cost.
 */
public class ContainerRepairHistory extends PersistentObject {

    private Timestamp repairTimestamp;
    private Customer customer;
    private UniqueItem container;
    private ContainerType containerType;
    private ContainerRepairType containerRepairType;
    private int quantity;
    private String status;
    private double amount;
    private CostCenter costCenter;
    /**
     * The unit price, price per minute and calculated minutes are stored next to the amount. This
     * class does not compute the amount from them.
     */
    private double unitPrice;
    private double pricePerMinute;
    private int calculatedMinutes;
    private DistributionPoint distributionPoint;
    /**
     * Id of the user who created the repair record. The row helper turns it into a name through
     * ProxyAppServer, while the inherited system user id is the last change.
     */
    private long creationSystemUserID;

    public Timestamp getRepairTimestamp() {
        return repairTimestamp;
    }

    public Customer getCustomer() {
        return customer;
    }

    public UniqueItem getContainer() {
        return container;
    }

    public ContainerType getContainerType() {
        return containerType;
    }

    public ContainerRepairType getContainerRepairType() {
        return containerRepairType;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getStatus() {
        return status;
    }

    public double getAmount() {
        return amount;
    }

    public CostCenter getCostCenter() {
        return costCenter;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public double getPricePerMinute() {
        return pricePerMinute;
    }

    public int getCalculatedMinutes() {
        return calculatedMinutes;
    }

    public DistributionPoint getDistributionPoint() {
        return distributionPoint;
    }

    public long getCreationSystemUserID() {
        return creationSystemUserID;
    }
}
