package obvatia.dto.product;

import java.io.Serializable;

/**
 * The business unit and customer to search products for.
 */
public class DTOProductSearchCriteria implements Serializable {

    private long businessUnitID;
    private long customerID;

    public long getBusinessUnitID() {
        return businessUnitID;
    }

    public long getCustomerID() {
        return customerID;
    }
}
