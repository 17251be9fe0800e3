package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

/**
 * A business unit, run from one plant.
 */
public class BusinessUnit extends PersistentObject {

    private Plant plant;

    public Plant getPlant() {
        return plant;
    }
}
