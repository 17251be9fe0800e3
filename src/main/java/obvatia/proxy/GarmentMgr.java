/*
 * Adds one call to the generic ones, loading characteristics for maintaining treatment scans.
 */
package obvatia.proxy;

import obvatia.bl.garment.Characteristic;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface GarmentMgr extends GenericMgr {

    List<Characteristic> getAllCharacteristicsForMaintainTreatmentScans() throws ServerArchipelException;
}
