/*
 * Part of the stand-in for the application server (see StandInAppServer): the scan manager (screen templates and
 * their lines, repair types, driven days of routes, return to stock) and the work orders issued in batch.
 */
package obvatia.standin;

import obvatia.bl.MLDescription;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.product.BundleProduct;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.scan.ContainerRepairType;
import obvatia.bl.scan.ScreenComponent;
import obvatia.bl.scan.ScreenTemplate;
import obvatia.bl.scan.ScreenTemplateLine;
import obvatia.dto.DTOCodeDesc;
import obvatia.dto.scan.DTOUniqueItemReturnToStock;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.IssueWorkOrdersInBatchMgr;
import obvatia.proxy.ScanMgr;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

class ScanMgrImpl extends BaseMgr implements ScanMgr, IssueWorkOrdersInBatchMgr {

    ScanMgrImpl(StandInAppServer server) {
        super(server);
    }

    // ---- screen templates: the template is stored without its lines, each line as a ScreenTemplateLine ----

    /**
     * A template is stored without its lines; of the lines handed over with it, those flagged 'D' go, new ones (id 0)
     * get an id, the others replace the stored line. The lines kept are numbered 1..n per component type in the order
     * handed over (the order the client shows). Stored lines not handed over stay as they are.
     */
    @Override
    @SuppressWarnings("unchecked")
    void save(PersistentObject po, boolean created) {
        super.save(po, created);
        if (!(po instanceof ScreenTemplate)) {
            return;
        }
        List<ScreenTemplateLine> lines = (List<ScreenTemplateLine>) Store.get(po, "allScreenTemplateLines");
        Map<Integer, Integer> sequenceNumbers = new HashMap<>();
        ((ScreenTemplate) po).setAllScreenTemplateLines(null);
        for (ScreenTemplateLine line : lines == null ? List.<ScreenTemplateLine>of() : lines) {
            if (line.getDbFlag() == 'D') {
                store.remove(ScreenTemplateLine.class, line.getID());
                continue;
            }
            boolean newLine = line.getID() == 0;
            if (newLine) {
                line.setID(store.nextID());
            }
            line.setSequenceNumber(sequenceNumbers.merge(line.getComponentType(), 1, Integer::sum));
            line.setScreenTemplate((ScreenTemplate) po);
            Store.set(line, "dbFlag", ' ');
            super.save(line, newLine);
        }
    }

    @Override
    public void genericDelete(long id, Class<?> type) throws ServerArchipelException {
        super.genericDelete(id, type);
        if (type == ScreenTemplate.class) {
            lines(id).forEach(l -> store.remove(ScreenTemplateLine.class, l.getID()));
        }
    }

    /** The stored lines of the template (not copies). */
    private List<ScreenTemplateLine> lines(long templateID) {
        return store.all(ScreenTemplateLine.class).stream()
                .filter(l -> Store.same(Store.get(l, "screenTemplate"), templateID))
                .collect(Collectors.toList());
    }

    @Override
    public List<ScreenTemplateLine> getScreenTemplateLinesByComponentType(long screenTemplateID, int componentType) {
        return out(lines(screenTemplateID).stream().filter(l -> l.getComponentType() == componentType)
                .sorted(Comparator.comparingInt(ScreenTemplateLine::getSequenceNumber)).collect(Collectors.toList()));
    }

    /** Removes the stored line; a line never saved (id 0) leaves nothing to remove. */
    @Override
    public void deleteLine(long screenTemplateLineID) {
        store.remove(ScreenTemplateLine.class, screenTemplateLineID);
    }

    @Override
    public List<ScreenComponent> getAvailableScreenComponents(long screenTemplateID, int componentType, int usage) {
        Set<Long> held = lines(screenTemplateID).stream().filter(l -> l.getScreenComponent() != null)
                .map(l -> l.getScreenComponent().getID()).collect(Collectors.toSet());
        return out(store.all(ScreenComponent.class).stream()
                .filter(c -> (int) Store.get(c, "componentType") == componentType && (int) Store.get(c, "usage") == usage)
                .filter(c -> !held.contains(c.getID())).collect(Collectors.toList()));
    }

    @Override
    public List<DTOCodeDesc> getUserRolesForScreenTemplate(long screenTemplateID) {
        return server.userRoles.stream().filter(r -> r.screenTemplateIDs().contains(screenTemplateID))
                .map(r -> new DTOCodeDesc(r.code(), r.description())).collect(Collectors.toList());
    }

    // ---- repair types, routes, bundles ----

    /**
     * Code and description (current language) of the group's container repair types. usage is the group's own
     * usage, which the client passes along; the repair types carry none, so it selects nothing further.
     */
    @Override
    public List<DTOCodeDesc> getRepairTypesForGroup(long repairTypeGroupID, Integer usage) {
        List<DTOCodeDesc> result = new ArrayList<>();
        for (ContainerRepairType type : store.all(ContainerRepairType.class)) {
            if (type.getRepairTypeGroup() != null && type.getRepairTypeGroup().getID() == repairTypeGroupID) {
                MLDescription d = type.getDescription(server.currentLanguage());
                result.add(new DTOCodeDesc(type.getCode(), d == null ? "" : d.getDescription()));
            }
        }
        return result;
    }

    @Override
    public ArrayList<Integer> getAllDrivenDaysForRouteNoAndPlant(int routeNumber, long plantID) {
        return new ArrayList<>(server.drivenDays(plantID, routeNumber));
    }

    /**
     * The bundle products that the relation "bundle" links from the customer and that meet the criteria (a
     * SelectionCriteria); a bundle carries no type or active flag, so type and activeOnly change nothing.
     */
    @Override
    public List<BundleProduct> getAllBundleProducts(long customerID, int type, boolean activeOnly, Object criteria) {
        Set<Long> ids = store.linked("bundle", customerID);
        return out(store.all(BundleProduct.class).stream().filter(b -> ids.contains(b.getID()))
                .filter(b -> !(criteria instanceof SelectionCriteria) || store.matches(b, (SelectionCriteria) criteria))
                .collect(Collectors.toList()));
    }

    // ---- inscan, return to stock, work orders ----

    @Override
    public void setIsInscanDate(boolean isInscanDate) {
        server.inscanDate = isInscanDate;
    }

    @Override
    public void returnToStockUniqueItemInBatch(List<DTOUniqueItemReturnToStock> items) {
        server.returnedItems.addAll(out(items));
    }

    @Override
    public void issueWorkOrdersForReturnToStock(List<DTOUniqueItemReturnToStock> items, ReasonCode reason,
            ReasonCode freeOfChargeReason, boolean forRag) {
        for (DTOUniqueItemReturnToStock item : out(items)) {
            server.workOrders.add(new StandInAppServer.WorkOrder(item, Store.copy(reason),
                    Store.copy(freeOfChargeReason), forRag));
        }
    }

    /** The size definitions that the relation "workOrder" links from any work order and that meet the criteria. */
    @Override
    public List<SizeDefinition> getSizeDefinitionsLinkedToWorkOrders(SelectionCriteria criteria) {
        Set<Long> ids = store.linkedFromAny("workOrder");
        return out(store.all(SizeDefinition.class).stream().filter(s -> ids.contains(s.getID()))
                .filter(s -> store.matches(s, criteria)).collect(Collectors.toList()));
    }
}
