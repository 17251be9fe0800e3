package obvatia.bl.garment;

import obvatia.bl.POCodeMLDescription;

/**
 * A reason given for an action on an item.
 */
public class ReasonCode extends POCodeMLDescription {
}
