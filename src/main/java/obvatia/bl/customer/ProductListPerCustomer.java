package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;
import obvatia.util.ABSDateUtils;

import java.sql.Date;

/**
 * A product on a customer's product list, valid from a start to an end date.
 */
public class ProductListPerCustomer extends PersistentObject {

    private Product product;
    private Customer customer;
    private boolean active;
    private Date startDate;
    private Date endDate;

    /**
     * Active, and the date lies within the start and end date (no end date: open).
     */
    public boolean isActive(Date date) {
        return active && ABSDateUtils.compareSQLDates(startDate, date) <= 0
                && (endDate == null || ABSDateUtils.compareSQLDates(endDate, date) >= 0);
    }

    public Product getProduct() {
        return product;
    }
}
