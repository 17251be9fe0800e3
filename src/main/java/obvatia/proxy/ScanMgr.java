package obvatia.proxy;

import obvatia.bl.product.BundleProduct;
import obvatia.bl.scan.ScreenComponent;
import obvatia.bl.scan.ScreenTemplateLine;
import obvatia.dto.DTOCodeDesc;
import obvatia.dto.scan.DTOUniqueItemReturnToStock;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

public interface ScanMgr extends GenericMgr {

    void deleteLine(long screenTemplateLineID) throws ServerArchipelException;

    List<BundleProduct> getAllBundleProducts(long customerID, int type, boolean activeOnly, Object criteria)
            throws ServerArchipelException;

    /**
     * The days (1 Monday to 7 Sunday) on which that route of that plant is driven.
     */
    ArrayList<Integer> getAllDrivenDaysForRouteNoAndPlant(int routeNumber, long plantID) throws ServerArchipelException;

    /**
     * The screen components of that type and usage that the template does not hold yet.
     */
    List<ScreenComponent> getAvailableScreenComponents(long screenTemplateID, int componentType, int usage)
            throws ServerArchipelException;

    List<DTOCodeDesc> getRepairTypesForGroup(long repairTypeGroupID, Integer usage) throws ServerArchipelException;

    /**
     * The user roles that use the screen template.
     */
    List<DTOCodeDesc> getUserRolesForScreenTemplate(long screenTemplateID) throws ServerArchipelException;

    List<ScreenTemplateLine> getScreenTemplateLinesByComponentType(long screenTemplateID, int componentType)
            throws ServerArchipelException;

    void returnToStockUniqueItemInBatch(List<DTOUniqueItemReturnToStock> items) throws ServerArchipelException;

    void setIsInscanDate(boolean isInscanDate) throws ServerArchipelException;
}
