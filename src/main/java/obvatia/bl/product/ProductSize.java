package obvatia.bl.product;

/**
 * A size as defined for one product.
 */
public class ProductSize extends SizeDefinition {

    private Product product;
    private boolean active;

    public Product getProduct() {
        return product;
    }

    public boolean isActive() {
        return active;
    }
}
