package obvatia.bl.customer;

import obvatia.bl.POCodeMLDescription;

/**
 * A day of the week, with its name per language.
 */
public class Day extends POCodeMLDescription {
}
