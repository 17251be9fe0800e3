/*
 * Serializable, read-only carrier of one customer's band in one general price list: the list's
 * code and description, the band code now in force, when the band last changed, the date it stays
 * locked until, and a system user name.
 */
package obvatia.dto.price.band;

import java.io.Serializable;
import java.sql.Date;

/**
 * A customer's revenue price band in a general price list, and its last change.
 */
public class DTOCustomerChangeRPBand implements Serializable {

    private String generalPriceListCode;
    private String generalPriceListDescription;
    private String currentBandCode;
    /**
     * java.sql.Date objects are mutable, and the getters return these objects themselves, not
     * copies.
     */
    private Date lastBandChangedDate;
    private Date lockedUntil;
    private String systemUserName;

    public String getGeneralPriceListCode() {
        return generalPriceListCode;
    }

    public String getGeneralPriceListDescription() {
        return generalPriceListDescription;
    }

    public String getCurrentBandCode() {
        return currentBandCode;
    }

    public Date getLastBandChangedDate() {
        return lastBandChangedDate;
    }

    public Date getLockedUntil() {
        return lockedUntil;
    }

    public String getSystemUserName() {
        return systemUserName;
    }
}
