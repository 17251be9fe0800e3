/*
 * A revenue price band of a general price list, with a code, description, daily revenue threshold
 * and active flag. RPBandPrice rows refer to a band.
 */
package obvatia.bl.price.band;

import obvatia.bl.PersistentObject;

/**
 * A revenue price band of a general price list.
 */
public class GeneralPriceListRPBand extends PersistentObject {

    private String code;
    private String description;
    private double dailyRevenueThreshold;
    private boolean active;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public double getDailyRevenueThreshold() {
        return dailyRevenueThreshold;
    }

    public boolean isActive() {
        return active;
    }
}
