package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

/**
 * A currency, with the number of decimals its amounts are shown with.
 */
public class Currency extends PersistentObject {

    private int decimals;

    public int getDecimals() {
        return decimals;
    }
}
