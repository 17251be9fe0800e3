/*
 * Part of the stand-in for the application server. The real application server is a separate host program that
 * cannot be had here; this is its plain stand-in. It keeps a small data set in memory (Seed), hands out copies of
 * what it stores (a serialization round trip, as a remote call would) and answers every manager call of the client
 * from that data and the call's arguments. ProxyAppServer finds it through java.util.ServiceLoader
 * (stubs/META-INF/services/obvatia.proxy.ProxyAppServer); it is on the test class path only. It holds no module
 * licence: hasModule always answers false.
 */
package obvatia.standin;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Language;
import obvatia.bl.garment.ReasonCode;
import obvatia.dto.scan.DTOUniqueItemReturnToStock;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ApplicationAccessMgr;
import obvatia.proxy.BillingMgr;
import obvatia.proxy.ContractMgr;
import obvatia.proxy.CustomerMgr;
import obvatia.proxy.GarmentMgr;
import obvatia.proxy.IssueWorkOrdersInBatchMgr;
import obvatia.proxy.OrsMgr;
import obvatia.proxy.PWBMgr;
import obvatia.proxy.ProductMgr;
import obvatia.proxy.ProxyAppServer;
import obvatia.proxy.RevenuePriceBandMgr;
import obvatia.proxy.ScanMgr;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class StandInAppServer extends ProxyAppServer {

    /** A user role and the screen templates it uses. */
    record UserRole(String code, String description, Set<Long> screenTemplateIDs) {
    }

    /** A work order issued for an item returned to stock. */
    public record WorkOrder(DTOUniqueItemReturnToStock item, ReasonCode reason, ReasonCode freeOfChargeReason,
            boolean forRag) implements Serializable {
    }

    final Store store = new Store();
    final List<UserRole> userRoles = new ArrayList<>();
    final List<DTOUniqueItemReturnToStock> returnedItems = new ArrayList<>();
    final List<WorkOrder> workOrders = new ArrayList<>();
    boolean inscanDate;
    long currentUserID;

    private final Map<String, Object> settings = new HashMap<>();
    private final Map<Long, String> userNames = new HashMap<>();
    private final Map<Long, String> userGroups = new HashMap<>();
    private final Map<String, Set<String>> groupDialogs = new HashMap<>();
    private final Map<String, Set<Integer>> drivenDays = new HashMap<>();

    private final MiscMgrImpl miscMgr = new MiscMgrImpl(this);
    private final ScanMgrImpl scanMgr = new ScanMgrImpl(this);
    private final ProductMgrImpl productMgr = new ProductMgrImpl(this);
    private final ContractMgrImpl contractMgr = new ContractMgrImpl(this);

    public StandInAppServer() {
        reset();
    }

    /** The stand-in that ProxyAppServer.getInstance() holds. */
    public static StandInAppServer get() {
        return (StandInAppServer) ProxyAppServer.getInstance();
    }

    /** Drops all data and loads the seed again. */
    public synchronized void reset() {
        store.clear();
        userRoles.clear();
        returnedItems.clear();
        workOrders.clear();
        inscanDate = false;
        settings.clear();
        userNames.clear();
        userGroups.clear();
        groupDialogs.clear();
        drivenDays.clear();
        Seed.load(this);
    }

    // ---- the stand-in's own calls, for the seed and for tests ----

    /** A new object of that type with the given private fields (declared in it or a superclass) set. */
    public static <T> T make(Class<T> type, Object... fieldValuePairs) {
        return Store.make(type, fieldValuePairs);
    }

    /** Stores the object as genericCreate does, gives the object its new id and returns it. */
    public long add(PersistentObject po) {
        try {
            long id = scanMgr.genericCreate(po);
            po.setID(id);
            return id;
        } catch (ServerArchipelException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setSetting(String name, Object value) {
        settings.put(name, value);
    }

    /** Adds a system user in a user group; the first user added is the one the client runs as. */
    void addUser(long id, String name, String userGroup) {
        if (userNames.isEmpty()) {
            currentUserID = id;
        }
        userNames.put(id, name);
        userGroups.put(id, userGroup);
    }

    public void addDrivenDays(long plantID, int routeNumber, int... days) {
        Set<Integer> driven = drivenDays.computeIfAbsent(plantID + "/" + routeNumber, k -> new TreeSet<>());
        for (int day : days) {
            driven.add(day);
        }
    }

    Set<Integer> drivenDays(long plantID, int routeNumber) {
        return drivenDays.getOrDefault(plantID + "/" + routeNumber, Set.of());
    }

    void addUserRole(String code, String description, long... screenTemplateIDs) {
        Set<Long> ids = new HashSet<>();
        for (long id : screenTemplateIDs) {
            ids.add(id);
        }
        userRoles.add(new UserRole(code, description, ids));
    }

    /** Lets the current user's group open the dialog of that name. */
    public void allowDialog(String name) {
        groupDialogs.computeIfAbsent(userGroups.get(currentUserID), g -> new HashSet<>()).add(name);
    }

    public void denyDialog(String name) {
        groupDialogs.getOrDefault(userGroups.get(currentUserID), new HashSet<>()).remove(name);
    }

    boolean isDialogAllowed(String name) {
        return groupDialogs.getOrDefault(userGroups.get(currentUserID), Set.of()).contains(name);
    }

    /** The items sent with returnToStockUniqueItemInBatch, in order. */
    public List<DTOUniqueItemReturnToStock> getReturnedItems() {
        return Store.copy(new ArrayList<>(returnedItems));
    }

    public List<WorkOrder> getWorkOrders() {
        return Store.copy(new ArrayList<>(workOrders));
    }

    /** The items of the work orders issued, in order. */
    public List<DTOUniqueItemReturnToStock> getWorkOrderItems() {
        return getWorkOrders().stream().map(WorkOrder::item).collect(Collectors.toList());
    }

    /** The last flag the client sent with setIsInscanDate. */
    public boolean isInscanDate() {
        return inscanDate;
    }

    /** The stored language whose code the LANGUAGE setting holds. */
    Language currentLanguage() {
        String code = getStringSettingValue("LANGUAGE");
        return store.all(Language.class).stream().filter(l -> l.getCode().equals(code)).findFirst().orElse(null);
    }

    // ---- ProxyAppServer ----

    @Override
    public ApplicationAccessMgr getApplicationAccessMgr(DTODialogInfo dialogInfo) {
        return miscMgr;
    }

    @Override
    public BillingMgr getBillingMgr(DTODialogInfo dialogInfo) {
        return miscMgr;
    }

    @Override
    public ContractMgr getContractMgr(DTODialogInfo dialogInfo) {
        return contractMgr;
    }

    @Override
    public CustomerMgr getCustomerMgr(DTODialogInfo dialogInfo) {
        return miscMgr;
    }

    @Override
    public GarmentMgr getGarmentMgr(DTODialogInfo dialogInfo) {
        return miscMgr;
    }

    @Override
    public IssueWorkOrdersInBatchMgr getIssueWorkOrdersInBatchMgr(DTODialogInfo dialogInfo) {
        return scanMgr;
    }

    @Override
    public OrsMgr getOrsMgr(DTODialogInfo dialogInfo) {
        return productMgr;
    }

    @Override
    public PWBMgr getPWBMgr(DTODialogInfo dialogInfo) {
        return productMgr;
    }

    @Override
    public ProductMgr getProductMgr(DTODialogInfo dialogInfo) {
        return productMgr;
    }

    @Override
    public RevenuePriceBandMgr getRevenuePriceBandMgr(DTODialogInfo dialogInfo) {
        return productMgr;
    }

    @Override
    public ScanMgr getScanMgr(DTODialogInfo dialogInfo) {
        return scanMgr;
    }

    @Override
    public String getSysUserName(long sysUserID) {
        return userNames.get(sysUserID);
    }

    @Override
    public long getCurrentSysUserID() {
        return currentUserID;
    }

    /** The stand-in holds no licence of any optional module. */
    @Override
    public boolean hasModule(int module) {
        return false;
    }

    @Override
    public int getIntegerSettingValue(String name) {
        Object value = settings.get(name);
        return value == null ? 0 : Integer.parseInt(value.toString());
    }

    @Override
    public boolean getBooleanSettingValue(String name) {
        return Store.flag(settings.get(name));
    }

    @Override
    public String getStringSettingValue(String name) {
        Object value = settings.get(name);
        return value == null ? null : value.toString();
    }
}
