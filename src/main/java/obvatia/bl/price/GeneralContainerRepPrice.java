/*
 * A container repair price kept as a child row of a general price list, which the getter returns.
 */
package obvatia.bl.price;

import obvatia.bl.IPOChild;

/**
 * A container repair price of a general price list.
 */
public class GeneralContainerRepPrice extends GenericContainerRepairPrice implements IPOChild {

    private GeneralPriceList generalPriceList;
    /**
     * Marks whether this is the last active defined price. It is set from outside through
     * setLastActiveDefinedPrice.
     */
    private boolean lastActiveDefinedPrice;

    @Override
    public GeneralPriceList getGeneralPriceList() {
        return generalPriceList;
    }

    public void setLastActiveDefinedPrice(boolean lastActiveDefinedPrice) {
        this.lastActiveDefinedPrice = lastActiveDefinedPrice;
    }
}
