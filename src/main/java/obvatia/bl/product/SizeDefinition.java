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

    /**
     * A size is equal to any size of the same non-zero id, a product's size too: a product size carries the id of
     * its size. The hash code stays the id's.
     */
    @Override
    public boolean equals(Object obj) {
        return this == obj || obj instanceof SizeDefinition && getID() != 0 && ((SizeDefinition) obj).getID() == getID();
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
