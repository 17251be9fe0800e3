package obvatia.bl.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.Currency;
import obvatia.util.ABSDateUtils;

import java.sql.Date;

/**
 * A customer of the laundry.
 */
public class Customer extends PersistentObject {

    private String name;
    private long number;
    private Currency currency;
    private boolean active;
    private Date startDate;
    private Date endDate;

    /**
     * Active, and the date lies within the customer's start and end date (no end date: open).
     */
    public boolean isActiveAlsoConsideringDates(Date date) {
        return active && ABSDateUtils.compareSQLDates(startDate, date) <= 0
                && (endDate == null || ABSDateUtils.compareSQLDates(endDate, date) >= 0);
    }

    public String getName() {
        return name;
    }

    public long getNumber() {
        return number;
    }

    public long getCustomerNumber() {
        return number;
    }

    public Currency getCurrency() {
        return currency;
    }
}
