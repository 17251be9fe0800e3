/*
 * Holds one of a customer's cost centers by its code and description. The container repair history
 * table shows both as columns.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A cost center of a customer.
 */
public class CostCenter extends PersistentObject {

    private String code;
    private String description;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
