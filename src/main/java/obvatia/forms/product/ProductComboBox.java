/*
 * A product picker combo box whose rows live in a POCodeMLDescriptionTableModel and are loaded
 * from the application server through ProxyAppServer managers. Static factories build the box and
 * choose a highlight rule by overriding shouldAppearHightlighted in an anonymous subclass. Each
 * refresh variant fetches a product list and passes it to model.setDataArray, and on failure it
 * reports through ExceptionHandler and usually empties the model. Several variants remember the
 * last businessUnitID, customerID, invoiceBusinessUnitID, productGroupID or prevLocationID and
 * return early when these are unchanged; the reset methods set them to -1 to force a reload.
 * buildMapProductsPerTypeOfMerchandise fills a per-customer cache, and refreshFastForProducts
 * reads it, so the build must run first for the same customer.
 */
package obvatia.forms.product;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.ors.ProductORPack;
import obvatia.bl.product.BundleProduct;
import obvatia.bl.product.Product;
import obvatia.dto.product.DTOProductSearchCriteria;
import obvatia.exceptions.ServerArchipelException;
import obvatia.models.POCodeMLDescriptionTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSComboBox;
import obvatia.util.ABSDateUtils;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Shows rows from the same model instance it passes to the superclass, so every refresh here
 * changes what the combo shows.
 */
public class ProductComboBox extends JABSComboBox {
    /**
     * Typed reference to the model also given to super, kept so this class can call the model's
     * data methods (setDataArray, removeAllRows, addObject, getDataArray).
     */
    private POCodeMLDescriptionTableModel model;
    /**
     * Holds the last business unit loaded, with -1 meaning none; the cached refresh overloads
     * compare against it to skip a reload.
     */
    private long businessUnitID = -1;
    private long customerID = -1;
    private long invoiceBusinessUnitID = -1;
    private long productGroupID = -1;
    private long prevLocationID = -1;
    /**
     * Only the combo built by createComboBoxWithHightlightUnavailable reads this, and for that
     * combo a null value makes every product highlighted.
     */
    private ProductListPerCustomer parentPlpc;

    /**
     * Tag given to isOptimisedRefreshFor and setLastRefresh by the business-unit/customer refresh
     * overloads.
     */
    public final static int REFRESH_BU_CUST = 1;

    /**
     * Cache keyed as customerID + "_" + typeOfMerchandise, for example "42_3".
     * buildMapProductsPerTypeOfMerchandise keeps only one customer's entries at a time.
     */
    Map<String, List<Product>> mapProductsPerTypeOfMerchandise = new HashMap<>();

    ProductComboBox(DTODialogInfo dialogInfo, POCodeMLDescriptionTableModel model) {
        super(dialogInfo, model);
        // The code length for auto-fill comes from the server's integer setting
        // "PRODUCTCODELENGTH", read once each time a combo is constructed.
        int productCodeLength =
                ProxyAppServer.getInstance().getIntegerSettingValue(
                        "PRODUCTCODELENGTH");
        super.setCodeLenghtForAutoFill(productCodeLength);
        this.model = model;
        // Starts with no parent list, so the unavailable-highlighting variant highlights every
        // product until setParentPlpc is called.
        this.setParentPlpc(null);
    }

    /**
     * Use only when you dont need to hightlight inactive products
     * @param dialogInfo
     */
    public static ProductComboBox createComboBox(DTODialogInfo dialogInfo) {
        return createComboBox(dialogInfo, false);
    }

    public static ProductComboBox createComboBox(DTODialogInfo dialogInfo,
            boolean displayInactiveHighlighted) {
        POCodeMLDescriptionTableModel myModel;
        myModel = new POCodeMLDescriptionTableModel(true);
        // Only the true branch creates an anonymous subclass, which highlights a Product whose
        // isActive() is false. Unlike the two other highlighting factories, neither branch calls
        // setHighlightUnavailableObject.
        if (displayInactiveHighlighted) {
        return new ProductComboBox(dialogInfo, myModel) {

                @Override
                protected boolean shouldAppearHightlighted(Object obj) {
                    if ((obj != null) && (obj instanceof Product)
                            && (!((Product) obj).isActive()))
                        return true;
                    else
                        return false;
                }
        };
        } else {
        return new ProductComboBox(dialogInfo, myModel);
        }
    }

    /**
     * Creates a combo box that highlights all the products that are not defined
     *
     * @param dialogInfo
     */
    public static ProductComboBox createComboBoxWithHightlightInactive(
            DTODialogInfo dialogInfo) {
        // Highlights a Product when isProductDefined() returns false; it does not look at
        // isActive(). Non-Product objects are never highlighted.
        POCodeMLDescriptionTableModel myModel;
        myModel = new POCodeMLDescriptionTableModel(true);
        ProductComboBox combo = new ProductComboBox(dialogInfo, myModel) {

            @Override
            protected boolean shouldAppearHightlighted(Object obj) {
                if ((obj != null) && (obj instanceof Product)
                        && (!((Product) obj).isProductDefined()))
                    return true;
                else
                    return false;
            }
        };
        // Same flags as in createComboBoxWithHightlightUnavailable. The factory sets them after
        // construction, before returning the box.
        combo.setHighlightUnavailableObject(true, false);
        return combo;
    }

    /**
     * Creates a combo box that highlights all the products that are inactive or
     * whose parent product list per customer is not active today
     *
     * @param dialogInfo
     */
    public static ProductComboBox createComboBoxWithHightlightUnavailable(
            DTODialogInfo dialogInfo) {
        POCodeMLDescriptionTableModel myModel;
        myModel = new POCodeMLDescriptionTableModel(true);
        ProductComboBox combo = new ProductComboBox(dialogInfo, myModel) {

            @Override
            protected boolean shouldAppearHightlighted(Object obj) {
                // A Product escapes highlighting only when it is active and a parent list is set
                // and that list reports active for the current moment. For example, an active
                // product whose parent list is null is still highlighted.
                if ((obj != null) && (obj instanceof Product)) {
                    // A new Date from System.currentTimeMillis() is built on each call, so the
                    // result follows the clock at render time and not at refresh time.
                    if ( (((Product) obj).isActive()) && (getParentPlpc() != null)
                        && (getParentPlpc().isActive(new Date(System.currentTimeMillis())))) {
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    return false;
                }
            }
        };
        combo.setHighlightUnavailableObject(true, false);
        return combo;
    }

    /**
     * Expands to refresh(bu, cust, false, false, null), which asks the server with !all = true, no
     * invoice-BU check and no merchandise-type filter.
     */
    public void refresh(long businessUnitID, long customerID) {
        refresh(businessUnitID, customerID, false, null);
    }

    public void setDataArray(ArrayList dataArray) {
        model.setDataArray(dataArray);
    }

    /**
     *
     * @param filterForInternalCalc - boolean that defines whether to enable all the other filters
     * @param processingBuID
     * @param internalBuID
     * @param invoiceBuID
     * @param checkInvoiceBU - boolean that defines whether the invoice BU should be checked
     * @param checkCleanCount -searching for currently used products
     */
    public static SelectionCriteria createSelectionCriteriaFilters(boolean filterForInternalCalc, long processingBuID, long internalBuID, long invoiceBuID, boolean checkInvoiceBU, boolean checkCleanCount){
        // Only conditions whose flags and ids pass the checks below are added, so with every flag
        // false the result has no conditions.
        SelectionCriteria sc = new SelectionCriteria();
        if(filterForInternalCalc){
            sc.addCondition("filterForInternalCalc", SelectionCriteria.EQUAL, true, 9);
            // A value of -1 means "no filter" for the processing and internal ids. Any other
            // value, including 0, is added as a condition.
            if(processingBuID != -1) sc.addCondition("processingBusinessUnitID", SelectionCriteria.EQUAL, processingBuID, 9);
            if(internalBuID != -1) sc.addCondition("internalBusinessUnitID", SelectionCriteria.EQUAL, internalBuID, 9);
            if(checkInvoiceBU){
                sc.addCondition("checkInvoiceBU", SelectionCriteria.EQUAL, checkInvoiceBU, 9);
                // The invoice id must be positive to be added, so both 0 and -1 are skipped here.
                // The checkInvoiceBU flag itself is still added whenever it is true.
                if(invoiceBuID > 0) sc.addCondition("invoiceBusinessUnitID", SelectionCriteria.EQUAL, invoiceBuID, 9);
            }
        }
        // This check sits outside the filterForInternalCalc block. A call with (false, ...,
        // checkCleanCount = true) therefore yields a single checkCleanCount condition.
        if(checkCleanCount) sc.addCondition("checkCleanCount", SelectionCriteria.EQUAL, checkCleanCount, 9);
        return sc;
    }

    public void buildMapProductsPerTypeOfMerchandise(long customerID) {
        ArrayList<Integer> allowedMerchandizeTypes = new ArrayList<>();
        allowedMerchandizeTypes.add(1);
        allowedMerchandizeTypes.add(2);
        allowedMerchandizeTypes.add(3);
        allowedMerchandizeTypes.add(4);
        allowedMerchandizeTypes.add(5);
        String key = null;
        // The cache holds one customer at a time, so checking the first key is enough to tell
        // which customer is loaded.
        if (mapProductsPerTypeOfMerchandise != null && !mapProductsPerTypeOfMerchandise.isEmpty()) {
            String firstKey = (String) mapProductsPerTypeOfMerchandise.keySet().toArray()[0];
            // Reads the customer id as the text before the first '_'. For key "42_3" this gives
            // 42.
            long prevCustomerID = Long.parseLong(firstKey.substring(0, firstKey.indexOf('_')));
            // An empty result leaves the map empty, so the next call for that customer goes back
            // to the server instead of returning here.
            if (prevCustomerID == customerID) // products for this customer are already loaded
                return;
            mapProductsPerTypeOfMerchandise.clear(); // clear the map
        }

        // populate the map for this customer
        List<Product> productPerType = getPLPCActiveProducts(customerID, allowedMerchandizeTypes);
        // Merchandise types 1 to 5 are requested, and each product is filed under the key for its
        // own getTypeOfMerchandise value.
        for (Product product : productPerType) {
            key = customerID + "_" + product.getTypeOfMerchandise();
            if (mapProductsPerTypeOfMerchandise.get(key) == null) {
                mapProductsPerTypeOfMerchandise.put(key, new ArrayList<>());
            }
            // Uses List.contains, which relies on Product equality, so a product returned twice
            // for the same type is stored once.
            if (!mapProductsPerTypeOfMerchandise.get(key).contains(product)) {
                mapProductsPerTypeOfMerchandise.get(key).add(product);
            }
        }
    }

    public void refreshFastForProducts(long customerID, List<Integer> allowedMerchandiseTypes) {
        List<Product> currentList = new ArrayList<>();
        // The result is ordered by the order of allowedMerchandiseTypes. A type listed twice adds
        // its products twice.
        for (Integer typeOfMerch : allowedMerchandiseTypes) {
            for (Map.Entry<String, List<Product>> entry : mapProductsPerTypeOfMerchandise.entrySet()) {
                // Keys hold only digits and '_', so the case-insensitive match works as an exact
                // match. A customer whose map was never built matches nothing, and the model then
                // gets an empty list.
                if (entry.getKey().equalsIgnoreCase(customerID + "_" + typeOfMerch)) {
                    currentList.addAll(entry.getValue());
                }
            }
        }
        // Makes no server call; the result depends entirely on an earlier
        // buildMapProductsPerTypeOfMerchandise for the same customer.
        model.setDataArray(currentList);
    }

    public void refreshForPLPCActiveProducts(long customerID,
            List<Integer> allowedMerchandiseTypes) {
        refreshForPLPCActiveProducts(customerID, allowedMerchandiseTypes, null, null);
    }

    /**
     * Null deliveryDate and sc are passed through to the server: the date via
     * ABSDateUtils.fromDateToLong and sc as is. Only ServerArchipelException is caught here.
     */
    public void refreshForPLPCActiveProducts(long customerID, List<Integer> allowedMerchandiseTypes,
            Date deliveryDate, SelectionCriteria sc) {
        List<Product> productList;
        try {
            productList =
                    ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getActivePLPCProducts(
                            customerID, allowedMerchandiseTypes,
                            ABSDateUtils.fromDateToLong(deliveryDate), sc);
            model.setDataArray(productList);
        } catch (ServerArchipelException e) {
            // Rows are cleared before the error is reported, the reverse of the order in most
            // other refresh methods.
            model.removeAllRows();
            ExceptionHandler.handle(e);
        }
    }

    /**
     * Use this method only to load active and inactive products
     * @param businessUnitID
     * @param customerID
     */
    public void refreshAllPLPCIncludingInactive(long businessUnitID, long customerID, Boolean all) {
        // Records the ids without checking the cache, so this method always reloads while still
        // updating the values that later cached refreshes compare against.
        this.businessUnitID = businessUnitID;
        this.customerID = customerID;
        try {
            model.setDataArray(ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllProductsPerCustomer(
                    customerID,
                    businessUnitID,
                    all, null, null));
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * Returns the server list, or an empty immutable list after a ServerArchipelException has been
     * reported, so callers can iterate without a null check.
     */
    private List<Product> getPLPCActiveProducts(long customerID, List<Integer> allowedMerchandiseTypes) {
        try {
            return ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getActivePLPCProducts(
                            customerID, allowedMerchandiseTypes, ABSDateUtils.fromDateToLong(null), null);
        } catch (ServerArchipelException e) {
            ExceptionHandler.handle(e);
        }
        return Collections.emptyList();
    }

    /**
     * Refresh the combo box, due to a specific DistributionPointID and CustomerID
     * @param customerID
     * @param distributionPointID
     * @param deliveryDate
     * @param onlySER
     */
    public void refreshAllProductListPerDistributionPoint(long customerID, long distributionPointID,
            long departmentID, Date deliveryDate, boolean onlySER) {
        refreshAllProductListPerDistributionPoint(customerID,
                distributionPointID, departmentID, deliveryDate, onlySER, false, false);
    }

        /**
         * Stores customerID but not businessUnitID and never checks the cache, so it always
         * reloads.
         */
        public void refreshAllProductListPerDistributionPoint(long customerID, long distributionPointID,
            long departmentID, Date deliveryDate, boolean onlySER, boolean isORPack, boolean isFromDV) {
        this.customerID = customerID;
        try {
            // The delivery date is turned into a long with ABSDateUtils before the call, and the
            // three boolean flags are passed on unchanged.
            model.setDataArray(ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllProductsPerDistributionPoint(customerID, distributionPointID, departmentID, ABSDateUtils.fromDateToLong(deliveryDate), onlySER, isORPack, isFromDV));
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * Delegates with checkInvoiceBU = false.
     */
    public void refresh(long businessUnitID, long customerID, boolean all, List<Integer> allowedTypesOfMerchandise) {
        refresh(businessUnitID, customerID, all, false, allowedTypesOfMerchandise);
    }

    public void refresh(long businessUnitID, long customerID, boolean all, boolean checkInvoiceBU, List<Integer> allowedTypesOfMerchandise) {
        // Skips the server only when optimisation for REFRESH_BU_CUST is on and both ids match the
        // last load. Otherwise control falls through to a full reload.
        if (isOptimisedRefreshFor(REFRESH_BU_CUST)
                && this.businessUnitID == businessUnitID && this.customerID == customerID) {
            return;
        }

        // The ids are saved before the call, so they change even if the call fails, while
        // setLastRefresh runs only after a successful load.
        this.businessUnitID = businessUnitID;
        this.customerID = customerID;

        try {
            model.setDataArray(
                    ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllProductsPerCustomer(businessUnitID, customerID, !all, checkInvoiceBU, allowedTypesOfMerchandise));
            setLastRefresh(REFRESH_BU_CUST);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * Same caching as the checkInvoiceBU overload, but the server call takes customerID first and
     * adds the activeProducts flag.
     */
    public void refresh(long businessUnitID, long customerID, boolean all, List<Integer> allowedTypesOfMerchandise, boolean activeProducts) {
        if (isOptimisedRefreshFor(REFRESH_BU_CUST)
                && this.businessUnitID == businessUnitID && this.customerID == customerID) {
            return;
        }

        this.businessUnitID = businessUnitID;
        this.customerID = customerID;

        try {
            model.setDataArray(
                    ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllProductsPerCustomer(customerID, businessUnitID, !all, allowedTypesOfMerchandise, activeProducts));
            setLastRefresh(REFRESH_BU_CUST);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * The cache key is still only the business unit and customer. Changing the ORS flag or the
     * processing/internal ids with the same pair returns early when optimisation is on.
     */
    public void refresh(long businessUnitID, long customerID, boolean all,
                        List<Integer> allowedTypesOfMerchandise,
            boolean activeProducts, boolean isCalledFromORS, long processingBuID, long internlBuID) {
        if (isOptimisedRefreshFor(REFRESH_BU_CUST)
                && this.businessUnitID == businessUnitID
                && this.customerID == customerID) {
            return;
        }

        this.businessUnitID = businessUnitID;
        this.customerID = customerID;

        try {
            model.setDataArray(ProxyAppServer.getInstance()
                    .getProductMgr(getDialogInfo()).getAllProductsPerCustomer(
                    customerID, businessUnitID, !all, allowedTypesOfMerchandise,
                    activeProducts, isCalledFromORS, processingBuID, internlBuID));
            setLastRefresh(REFRESH_BU_CUST);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    public void refresh(long businessUnitID, long customerID, boolean all,
            List<Integer> allowedTypesOfMerchandise, String uniquePoolProducts) {

        // Has no early return, so it always reloads. It still updates the ids that later cached
        // overloads compare against.
        this.businessUnitID = businessUnitID;
        this.customerID = customerID;

        try {
            model.setDataArray(ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllProductsPerCustomer(customerID, businessUnitID, !all, allowedTypesOfMerchandise, uniquePoolProducts));
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * Passes -1 as the business unit and true as the flag, so only customerID changes the query.
     */
    public void refreshForStock(long customerID) {
        this.customerID = customerID;
        try {
            model.setDataArray(ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllProductsPerCustomerForStock(-1, customerID, true));
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * Saves customerID but keeps no cache, so it always reloads.
     */
    public void refreshProductForRENTBM1CPWMAX(long customerID) {
        this.customerID = customerID;
        try {
            model.setDataArray(ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getProductsWithNoRentBM1CPWMax(customerID));
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * Caches on three ids without consulting isOptimisedRefreshFor. A change to only
     * checkCleanCount or deliveryDate therefore returns early and keeps the old rows.
     */
    public void refresh(long businessUnitID, long invoiceBusinessUnitID, long customerID, boolean checkCleanCount, Date deliveryDate) {
        // Example: after refresh(10, 20, 30, ...), calling refresh(10, 20, 30, ...) again does
        // nothing, while refresh(10, 21, 30, ...) reloads.
        if (this.businessUnitID == businessUnitID && this.customerID == customerID
                && this.invoiceBusinessUnitID == invoiceBusinessUnitID) {
            return;
        }

        this.businessUnitID = businessUnitID;
        this.customerID = customerID;
        this.invoiceBusinessUnitID = invoiceBusinessUnitID;

        try {
            long deliveryDateL = ABSDateUtils.fromDateToLong(deliveryDate);
            model.setDataArray(ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllProductsPerCustomer(businessUnitID, invoiceBusinessUnitID, customerID, true, checkCleanCount, deliveryDateL));
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    public void refresh(long productGroupID) {
        // Only the group id is compared. A change to the current business unit with the same group
        // keeps the old rows.
        if (this.productGroupID == productGroupID) {
            return;
        }

        this.productGroupID = productGroupID;
        SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("productGroup", SelectionCriteria.EQUAL, productGroupID, 9);
        // Adds fixed filters on top of the group: active "Y" and model "N".
        sc.addCondition("active", SelectionCriteria.EQUAL, "Y", 9);
        sc.addCondition("model", SelectionCriteria.EQUAL, "N", 9);

        // The business unit comes from the global ABSSettings current unit, not from the
        // businessUnitID field.
        long buID = ABSSettings.getCurrentBusinessUnit().getID();
        try {
            model.setDataArray(ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllProductsOrModels(sc, buID));
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * Forces the next customer-keyed cache check to fail, unless the caller itself passes -1. The
     * business unit and the other cached ids stay as they are.
     */
    public void resetCustomerForRefresh() {
        customerID = -1;
    }

    public void refreshMerchandiseGarments(long customerID) {
        refreshMerchandiseGarments(customerID, false);
    }

    public void refreshMerchandiseGarments(long customerID,
            boolean excludeConvertedPlpc) {
        // Starts from an empty list, so a failed call leaves the model with no rows rather than a
        // null list. Rows are cleared before the fetch.
        List<Product> data = new ArrayList<Product>();
        model.removeAllRows();
        try {
            data = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).
                    getMerchandiseGarmentsPerCustomerMinimalInfo(customerID,
                    excludeConvertedPlpc);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        model.setDataArray(data);
    }

    /**
     * Unlike the overload above, data starts as null, so after a failure the model receives null.
     */
    public void refreshMerchandiseGarments(long customerID, int billingMethod, boolean excludeConvertedPlpc) {
        List<Product> data = null;
        model.removeAllRows();
        try {
            data = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).
                    getMerchandiseGarmentsPerCustomer(customerID, billingMethod, excludeConvertedPlpc);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        model.setDataArray(data);
    }

    public void refreshMerchandiseGarmentsPerCustomerMinimalInfo(long customerID) {
        // optimiseCombo comes from the superclass. When it is off, this.customerID is neither
        // compared nor updated.
        if (optimiseCombo) {
            if (this.customerID == customerID) {
                return;
            } else {
                this.customerID = customerID;
            }
        }
        List<Product> data = new ArrayList<Product>();
        model.removeAllRows();
        try {
            data = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).
                    getMerchandiseGarmentsPerCustomerMinimalInfo(customerID, false);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        model.setDataArray(data);
    }

    /**
     * Same caching and empty-list fallback as the single-argument overload, with
     * excludeConvertedPlpc passed through.
     */
    public void refreshMerchandiseGarmentsPerCustomerMinimalInfo(long customerID,
            boolean excludeConvertedPlpc) {
        if (optimiseCombo) {
            if (this.customerID == customerID) {
                return;
            } else {
                this.customerID = customerID;
            }
        }
        List<Product> data = new ArrayList<Product>();
        model.removeAllRows();
        try {
            data = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).
                    getMerchandiseGarmentsPerCustomerMinimalInfo(customerID,
                    excludeConvertedPlpc);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        model.setDataArray(data);
    }

    public void refreshMerchandiseGarmentsForContract(long contractID) {
        List<Product> data = null;
        model.removeAllRows();
        try {
            data = ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).getAvailableMerchandiseGarmentsForContract(contractID);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            return;
        } finally {
            model.setDataArray(data);
        }

    }

    /**
     * Caches on customerID only when optimiseCombo is on. On failure the model receives null.
     */
    public void refreshMerchandiseGarmentsPerCustomerForReplacement(long customerID) {
        if (optimiseCombo) {
            if (this.customerID == customerID) {
                return;
            } else {
                this.customerID = customerID;
            }
        }

        List<Product> data = null;
        model.removeAllRows();
        try {
            data = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getMerchandiseGarmentsPerCustomerForReplacement(customerID);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        model.setDataArray(data);
    }

    /**
     * Builds its list from the given employment's inventories, with no server call.
     */
    public void refreshForWorkOrderNonPool(WearerEmployment wearerEmployment) {
        ArrayList data = null;
        WearerInventory wi;
        model.removeAllRows();
        List inventories = wearerEmployment.getWearerInventories();
        if (inventories != null && !inventories.isEmpty()) {
            Iterator it = inventories.iterator();
            while (it.hasNext()) {
                wi = (WearerInventory) it.next();
                // The list is created lazily, so with no inventories the model receives null
                // rather than an empty list.
                if (data == null) {
                    data = new ArrayList();
                }
                // Keeps the first occurrence of each product. Inventories holding products A, B, A
                // give [A, B].
                if (!data.contains(wi.getProduct())) {
                    data.add(wi.getProduct());
                }
            }
        }
        model.setDataArray(data);
    }

    /**
     * The order of the poolItem and codeUniquely arguments in the server call differs from the
     * order of this method's parameters.
     */
    public void refreshMerchandiseGarmentsAndNonGarments(long customerID,
            boolean codeUniquely, boolean poolItem, int filterForSalesOnly) {
        List<Product> data = null;
        model.removeAllRows();
        try {
            data =
                    ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).
                            getGarmentsAndNonGarmentsPerCustomer(customerID,
                            poolItem, codeUniquely, false, filterForSalesOnly);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        model.setDataArray(data);
    }

    public void refreshMerchandiseNonGarments(long customerID,
            boolean codeUniquely, boolean poolItem, int filterForSalesOnly) {
        List<Product> data = null;
        model.removeAllRows();
        try {
                data = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).
                        getNonGarmentsPerCustomer(customerID, poolItem,
                        codeUniquely, false, filterForSalesOnly);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        model.setDataArray(data);
    }

    /**
     * Loads BundleProduct rows through the scan manager rather than the product manager.
     */
    public void refreshBundleProducts(long customerID) {
        List<BundleProduct> data = null;
        model.removeAllRows();
        try {
            data = ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).getAllBundleProducts(customerID, 0, true, null);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        model.setDataArray(data);
    }

    /**
     * Stores customerID without any cache check and always reloads through the PWB manager.
     */
    public void refreshForUniqueResidentialItem(long customerID) {
        this.customerID = customerID;

        try {
            model.setDataArray(ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).getAllProductsPerCustomerForResidentialItems(customerID));
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * Keyed by a client id, and it neither reads nor changes the cached customer or business-unit
     * fields.
     */
    public void refreshPerClientForUniqueResidentialItem(long clientID) {
        try {
            model.setDataArray(ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).getAllProductsPerClientForResidentialItems(clientID));
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * lDate is passed on unchanged as a long, with no conversion from Date. On failure the model
     * receives null after the rows have been cleared.
     */
    public void refreshCleanCount(long customerID,
            long processingBusinessUnitId, long internalBusinessUnitId,
            long distrPointId, long lDate) {
        List<Product> data = null;
        model.removeAllRows();
        try {
            data =
                    ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).
                            getGarmentsAndNonGarmentsPerCustomer(customerID,
                            false, true, processingBusinessUnitId,
                            internalBusinessUnitId, distrPointId, lDate);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        model.setDataArray(data);
    }

    /**
     * Clears the rows first, and on failure passes null to the model.
     */
    public void refreshGarmentsAndNonGarmentsForWorkOrder(long customerID, long distributionPointID, int filterForSalesOnly) {
        List<Product> data = null;
        model.removeAllRows();
        try {
            data =
                    ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).
                            getGarmentsAndNonGarmentsForWorkOrder(customerID,
                            distributionPointID, filterForSalesOnly);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        model.setDataArray(data);
    }

    public void refreshNonGarmentsForWorkOrder(long customerID, long distributionPointID, int filterForSalesOnly) {
        List<Product> data = null;
        model.removeAllRows();
        try {
            data =
                    ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).
                            getNonGarmentsForWorkOrder(customerID,
                            distributionPointID, filterForSalesOnly);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        model.setDataArray(data);
    }

    /**
     * Remembers the location in prevLocationID, which is separate from the customer and
     * business-unit cache.
     */
    public void refreshForStockRoomLocation(long locationID) {
        // prevLocationID is updated whenever the early return does not happen, including when
        // optimiseCombo is off.
        if (optimiseCombo && prevLocationID == locationID) {
            return;
        } else {
            prevLocationID = locationID;
        }
        model.removeAllRows();
        try {
            List<Product> products = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllStockRoomProducts(locationID);
            model.setDataArray(products);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * Always reloads, using a single packType condition passed to the minimal-info query.
     */
    public void refreshForPackType(long packType) {
        model.removeAllRows();
        SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("packType", SelectionCriteria.EQUAL, packType, 9);
        try {
            List<Product> products = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllProductsMinimalInfo(sc);
            model.setDataArray(products);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * Always reloads for the customer, clearing the rows before the call and again on failure.
     */
    public void refreshForActiveStockLocations(long customerID) {
        model.removeAllRows();

        try {
            List<Product> productsForActiveStockLocations = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getProductsForActiveStockLocations(customerID);

            model.setDataArray(productsForActiveStockLocations);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * Fills the model with ProductORPack rows from the ORS manager, not with Product rows, which
     * matters for the Product-only highlight overrides.
     */
    public void refreshForOrPacks() {
        model.removeAllRows();

        try {
            List<ProductORPack> orPacks = ProxyAppServer.getInstance().getOrsMgr(getDialogInfo())
                    .getAllORProductsMinimalInfo();
            model.setDataArray(orPacks);

        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    public void refreshForAllActive() {
        model.removeAllRows();

        try {
            SelectionCriteria sc = new SelectionCriteria();
            // The only filter is recordPassiveStock = "Y"; nothing checks an active flag here.
            sc.addCondition("recordPassiveStock", SelectionCriteria.EQUAL, "Y",
                            9);
            List <Product> allProducts = ProxyAppServer.getInstance().getProductMgr(getDialogInfo())
                    .getAllProductsMinimalInfo(sc);
            // Copies the result into a new ArrayList through toArray. If allProducts is null, the
            // exception is caught below and the rows are cleared.
            ArrayList products = new ArrayList(Arrays.asList(allProducts.toArray()));
            model.setDataArray(products);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * Has no cache check and does not update the stored ids.
     */
    public void refreshProductGroupPLPC(long productGroupID, long customerID) {
        try {
            List<Product> products =
                    ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllProductsPerProductGroupAndActivePLPC(productGroupID, customerID);
            model.setDataArray(products);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * Read by the anonymous subclass in createComboBoxWithHightlightUnavailable each time it
     * checks a row.
     */
    public ProductListPerCustomer getParentPlpc() {
        return parentPlpc;
    }

    /**
     * Changing the parent list affects highlighting from then on; the rows are not reloaded.
     */
    public void setParentPlpc(ProductListPerCustomer parentPlpc) {
        this.parentPlpc = parentPlpc;
    }

    /**
    A function that is used in order to delete existing products from
    the underlying data table model
     The approached used, takes advantage of the underlying data of the combo
     and deletes the appropriate Product, from both the combo model and the data
    */
    public void removeThisProd(long productID) {
    // Works on the list returned by the model. With no list the method does nothing.
    List data = model.getDataArray();
    if (data == null) {
      return;
    }
    // Removing through the iterator avoids a ConcurrentModificationException while looping.
    Iterator it = data.iterator();

      
    Product prod;
    while (it.hasNext()) {
      prod = (Product)it.next();
      // Every row with a matching ID is removed, not just the first. Each element is cast to
      // Product, so the list must hold only Products.
      if (prod.getID() == productID) {
        it.remove();
      }
    }
    // Passes the edited list back to the model with setDataArray.
    model.setDataArray(data);
    
    }

    public void refreshForCustomerSelection(long customerID, int customerSelection, Date startDate, int productCategory) {
        List<Product> data = null;
        
        // With a customerID of 0 or less, no server call is made and the model receives null.
        if(customerID > 0) {
        
        try {
            data =
                    ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).
                            refreshProductsForConversion(customerID,
                            customerSelection,
                            ABSDateUtils.fromDateToLong(startDate),
                            productCategory);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
        }
        }
        // Also reached after a caught failure, in which case data is still null.
        model.setDataArray(data);
    }

    public void refreshResidentialRentProducts(long customerID, Date activeDate){
        ArrayList data = null;

        try{
            data = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo())
                    .loadResidentialRentProducts(customerID,
                    ABSDateUtils.fromDateToLong(activeDate));
        }catch(Exception e){
            ExceptionHandler.handle(e);
        }

        // Runs after a failure too, passing null to the model.
        model.setDataArray(data);
    }

    /**
     * @param item the item we want to add to the table model
     */
    public void insertItem(Object item){
        // Appends one row to the current rows without reloading or touching the cached ids.
        model.addObject(item);
    }

    /**
     *
     * @param sc - Selection Criteria
     */
    public void refreshForAllProducts(SelectionCriteria sc) {
        // The caller supplies the whole criteria, and this method adds nothing to it.
        try {
            List<Product> products = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllProductsForTouchScreenSearch(sc);

            model.setDataArray(products);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    public void refreshProductForProdSizeAggSupplProduct(long aggSupplierProductID) {
        try {
            List<Product> products = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllProductsForProdSizeAggSupplProduct(aggSupplierProductID);
            // The stream copies the server list into a new ArrayList before it is passed to the
            // model. A null list throws, is caught, and clears the rows.
            model.setDataArray(products.stream()
                    .collect(Collectors.toCollection(ArrayList::new)));
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * Returns whatever the model holds, which may be null after the refreshes that pass null.
     */
    public List getDataArray() {
        return model.getDataArray();
    }

    /**
     * Same copy-into-ArrayList and clear-on-failure pattern as the aggregate supplier product
     * variant, keyed by supplier model.
     */
    public void refreshProductForProdSizeAggSupplModel(long supplierModelID) {
        try {
            List<Product> products = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllProductsForProdSizeAggSupplModel(supplierModelID);
            model.setDataArray(products.stream()
                    .collect(Collectors.toCollection(ArrayList::new)));
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * Same pattern again, keyed by the aggregate supplier product size id.
     */
    public void refreshProductForProdSizeAggSupplProductSize(long aggSupplierProductSizeID) {
        try {
            List<Product> products = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllProductsForProdSizeAggSupplProductSize(aggSupplierProductSizeID);
            model.setDataArray(products.stream()
                    .collect(Collectors.toCollection(ArrayList::new)));
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * get all products with product content
     * @param customerID
     */
    public void getAllProductContentForCabinetService(long customerID) {
        // Despite its get prefix, this method loads rows into the model and returns nothing.
        try {
            List<Product> products = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllProductContentForCabinetService(customerID);

            model.setDataArray(products.stream()
                    .collect(Collectors.toCollection(ArrayList::new)));
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    public void refresh(DTOProductSearchCriteria dtoProductSearchCriteria) {
        // Uses the same REFRESH_BU_CUST cache as the overloads taking ids, with the values read
        // from the criteria object. Other fields of the criteria do not affect the early return.
        if (isOptimisedRefreshFor(REFRESH_BU_CUST)
                && businessUnitID == dtoProductSearchCriteria.getBusinessUnitID()
                && customerID == dtoProductSearchCriteria.getCustomerID()) {
            return;
        }
        // The ids are stored before the call, so they change even if the call fails.
        businessUnitID = dtoProductSearchCriteria.getBusinessUnitID();
        customerID = dtoProductSearchCriteria.getCustomerID();
        try {
            model.setDataArray(ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllProductsPerCustomer(dtoProductSearchCriteria));
            setLastRefresh(REFRESH_BU_CUST);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * Resets both ids so that the next cached refresh reloads. invoiceBusinessUnitID,
     * productGroupID and prevLocationID stay unchanged.
     */
    public void resetCustomerAndBU() {
        customerID = -1;
        businessUnitID = -1;
    }

    /**
     * Loads through the revenue price band manager for a general price list, with no caching.
     */
    public void refreshForBandWashPrice(long generalPriceListId) {
        try {
            model.setDataArray(ProxyAppServer.getInstance().getRevenuePriceBandMgr(getDialogInfo()).getProductsForGeneralPriceList(generalPriceListId));
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            model.removeAllRows();
        }
    }
}
