/*
 * Holds a product with its merchandise type, active and defined flags, and the list of its product
 * sizes. The code and per-language descriptions come from POCodeMLDescription.
 */
package obvatia.bl.product;

import obvatia.bl.POCodeMLDescription;

import java.util.List;

/**
 * A product (garment or other article), with its sizes.
 */
public class Product extends POCodeMLDescription {

    private int typeOfMerchandise;
    private boolean active;
    private boolean productDefined;
    /**
     * Each element is a ProductSize. A ProductSize is equal to the plain size definition with the
     * same non-zero id.
     */
    private List<ProductSize> allProductSizes;

    public int getTypeOfMerchandise() {
        return typeOfMerchandise;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isProductDefined() {
        return productDefined;
    }

    public List<ProductSize> getAllProductSizes() {
        return allProductSizes;
    }
}
