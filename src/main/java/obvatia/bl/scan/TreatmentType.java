package obvatia.bl.scan;

import obvatia.bl.POCodeMLDescription;

/**
 * A kind of treatment given to an item.
 */
public class TreatmentType extends POCodeMLDescription {
}
