package obvatia.bl.product;

import obvatia.bl.POCodeMLDescription;

/**
 * A way a garment is finished after washing.
 */
public class FinishingMethod extends POCodeMLDescription {
}
