package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

/**
 * A laundry plant.
 */
public class Plant extends PersistentObject {
}
