package obvatia.bl.ors;

import obvatia.bl.POCodeMLDescription;

/**
 * A product offered as an operating room pack.
 */
public class ProductORPack extends POCodeMLDescription {
}
