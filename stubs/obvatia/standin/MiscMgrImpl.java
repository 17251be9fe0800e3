/*
 * Part of the stand-in for the application server (see StandInAppServer): the managers that add no more than one
 * lookup to the generic calls (customers and the other master data, garments, billing, application access).
 */
package obvatia.standin;

import obvatia.bl.billing.PlantInvoiceLineType;
import obvatia.bl.garment.Characteristic;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ApplicationAccessMgr;
import obvatia.proxy.BillingMgr;
import obvatia.proxy.CustomerMgr;
import obvatia.proxy.GarmentMgr;
import obvatia.util.SelectionCriteria;

import java.util.List;

class MiscMgrImpl extends BaseMgr implements CustomerMgr, GarmentMgr, BillingMgr, ApplicationAccessMgr {

    MiscMgrImpl(StandInAppServer server) {
        super(server);
    }

    @Override
    public List<Characteristic> getAllCharacteristicsForMaintainTreatmentScans() {
        return out(store.all(Characteristic.class));
    }

    /** The plant invoice line types that meet the criteria ("plant": the plant's id). */
    @Override
    public List<PlantInvoiceLineType> getAllPlantInvoiceLineTypes(SelectionCriteria criteria)
            throws ServerArchipelException {
        return genericGetAll(criteria, PlantInvoiceLineType.class);
    }

    @Override
    public boolean isDialogDefinedForUserGroup(String dialogName) {
        return server.isDialogAllowed(dialogName);
    }
}
