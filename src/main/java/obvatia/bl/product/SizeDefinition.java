package obvatia.bl.product;

import obvatia.bl.POCodeMLDescription;

/**
 * A size a product can come in.
 */
public class SizeDefinition extends POCodeMLDescription {

    private boolean customSize;
    private boolean productSizeDefined;
    private boolean standardLength;
    private boolean unfinishedLength;
    private boolean usedForEmblem;

    public boolean isCustomSize() {
        return customSize;
    }

    public boolean isProductSizeDefined() {
        return productSizeDefined;
    }

    public boolean isStandardLength() {
        return standardLength;
    }

    public boolean isUnfinishedLength() {
        return unfinishedLength;
    }

    public boolean isUsedForEmblem() {
        return usedForEmblem;
    }
}
