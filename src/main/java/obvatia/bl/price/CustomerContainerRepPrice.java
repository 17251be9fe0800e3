/*
 * A container repair price that belongs to one customer and not to a general price list.
 */
package obvatia.bl.price;

import obvatia.bl.customer.Customer;

/**
 * A customer's own container repair price.
 */
public class CustomerContainerRepPrice extends GenericContainerRepairPrice {

    private Customer customer;

    /**
     * Always null, because this price is bound to its customer and not to a price list.
     */
    @Override
    public GeneralPriceList getGeneralPriceList() {
        return null;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }
}
