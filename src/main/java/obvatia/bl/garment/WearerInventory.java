package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;

/**
 * A product in a size in a wearer's inventory.
 */
public class WearerInventory extends PersistentObject {

    private Product product;
    private SizeDefinition sizeDefinition;

    public Product getProduct() {
        return product;
    }

    public SizeDefinition getSizeDefinition() {
        return sizeDefinition;
    }
}
