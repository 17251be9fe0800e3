/*
 * Holds a delivery route by its number. A scan records the route the item was on.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

/**
 * A delivery route.
 */
public class Route extends PersistentObject {

    private int routeNumber;

    public int getRouteNumber() {
        return routeNumber;
    }
}
