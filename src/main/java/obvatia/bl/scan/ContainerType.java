package obvatia.bl.scan;

import obvatia.bl.POCodeMLDescription;

/**
 * A type of container.
 */
public class ContainerType extends POCodeMLDescription {
}
