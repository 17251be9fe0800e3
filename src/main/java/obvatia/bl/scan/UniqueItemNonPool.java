package obvatia.bl.scan;

/**
 * A unique item that belongs to one customer's stock rather than a pool.
 */
public class UniqueItemNonPool extends UniqueItem {

    private boolean freeExtraGarment;

    public boolean isFreeExtraGarment() {
        return freeExtraGarment;
    }
}
