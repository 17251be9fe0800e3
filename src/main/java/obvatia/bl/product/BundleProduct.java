package obvatia.bl.product;

import obvatia.bl.POCodeMLDescription;

/**
 * A bundle of products sold as one product.
 */
public class BundleProduct extends POCodeMLDescription {
}
