/*
 * Fills a Swing combo box with size definitions fetched through ProxyAppServer managers, with one
 * refresh method for each lookup (product, customer and product, supplier, price list, emblem and
 * others), each replacing the rows of a shared table model. The fields productID, product2ID,
 * customerID, supplierID, deliveryDate and localLastRefresh record the last load, so that keyed
 * refreshes can return early. The product-only refresh and the customer/product refreshes set each
 * other's key to -1. The "*" size is looked up once at construction and added or removed on
 * request. When the ALLOWDEACTIVATESIZE setting is on, several paths keep only the sizes the
 * contract manager reports as active.
 */
package obvatia.forms.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.WearerEmployment;
import obvatia.bl.garment.WearerInventory;
import obvatia.bl.product.ProductSize;
import obvatia.bl.product.SizeDefinition;
import obvatia.exceptions.ServerArchipelException;
import obvatia.models.POCodeMLDescriptionTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSTable;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ABSStyleProperties;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.Component;
import java.awt.Font;
import java.sql.Date;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A JABSComboBox over a POCodeMLDescriptionTableModel; the constructor is package-private, so
 * outside code builds instances through the static createComboBox factories.
 */
public class SizeDefinitionComboBox extends JABSComboBox {

    /**
     * Refresh kinds handed to setLastRefresh and isOptimisedRefreshFor; each keyed refresh method
     * compares against its own kind, so a load of one kind never satisfies the cache check of
     * another.
     */
    public static final int REFRESH_WITHOUT_STAR = 1;
    public static final int REFRESH_CUST_PROD = 2;
    public static final int REFRESH_WITHOUT_STAR_EXTERNAL_SUPPLIER = 3;
    /**
     * Private because only refreshWithoutStarForExternalSupplierAdvancedPurchasing uses this kind.
     */
    private static final int REFRESH_WITHOUT_STAR_AGG_SUPPLIER = 4;

    /**
     * The same model instance is passed to the superclass, and every refresh method writes to it
     * directly.
     */
    private POCodeMLDescriptionTableModel model;

    /**
     * -1 means no customer/product load is current; removeAllItems returns these keys to -1.
     */
    private long customerID = -1;
    /**
     * Cache key for the customer/product refreshes and the without-star and supplier refreshes;
     * refresh(prodID, ...) sets it to -1.
     */
    private long productID = -1;
    /**
     * Cache key for refresh(prodID, ...) only; every customer/product refresh sets it to -1 so
     * that the two kinds of list never match each other's cache.
     */
    private long product2ID = -1;
    private long supplierID = -1;
    /**
     * The delivery date the customer/product list was loaded for; null for an undated list.
     */
    private Date deliveryDate;

    /**
     * Stays null when no size with code "*" is found or the lookup fails.
     */
    private SizeDefinition sizeStar;
    /**
     * Read by the highlight rule that createComboBoxWithHightlightUnavailable installs.
     */
    private ProductListPerCustomer parentPlpc;

    /**
     * Starts at -3, which matches none of the REFRESH_ constants (1 to 4), so the first local
     * cache check can never match.
     */
    private int localLastRefresh = -3;
    /**
     * Read once here, so a change to the setting takes effect only for combo boxes built
     * afterwards.
     */
    private boolean ssAllowDeactivateSize;

    /**
     * Makes two lookups through ProxyAppServer before any refresh: one for the "*" size and one
     * for the deactivation setting.
     */
    SizeDefinitionComboBox(DTODialogInfo dialogInfo, POCodeMLDescriptionTableModel model) {
        super(dialogInfo, model);
        this.model = model;
        loadSizeStar();
        ssAllowDeactivateSize = ProxyAppServer.getInstance().getBooleanSettingValue("ALLOWDEACTIVATESIZE");
    }

    /**
     * Builds a combo box with no highlighting.
     */
    public static SizeDefinitionComboBox createComboBox(DTODialogInfo dialogInfo) {
        return createComboBox(dialogInfo, false);
    }

    /**
     * Queries size definitions whose code equals "*" and keeps the first one returned; an
     * exception is handled here and leaves sizeStar unchanged.
     */
    private void loadSizeStar() {
        try {
            SelectionCriteria sc = new SelectionCriteria();
            sc.addCondition("code", SelectionCriteria.EQUAL, "*", 9);
            List<SizeDefinition> sizeDefs = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericGetAll(sc, SizeDefinition.class);
            if (sizeDefs != null && !sizeDefs.isEmpty()) {
                sizeStar = sizeDefs.get(0);
            }
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
    }

    /**
     * When displayInactiveHighlighted is set, an anonymous subclass highlights each SizeDefinition
     * row whose isProductSizeDefined is false; null and non-SizeDefinition rows are never
     * highlighted. Both branches turn off table sorting, so rows stay in the order the refresh
     * methods set.
     */
    public static SizeDefinitionComboBox createComboBox(DTODialogInfo dialogInfo, boolean displayInactiveHighlighted) {
        POCodeMLDescriptionTableModel myModel = new POCodeMLDescriptionTableModel(true);
        SizeDefinitionComboBox combo = null;
        if (displayInactiveHighlighted) {
            combo = new SizeDefinitionComboBox(dialogInfo, myModel) {
                @Override
                protected boolean shouldAppearHightlighted(Object obj) {
                    if (obj != null && obj instanceof SizeDefinition) {
                        if (!((SizeDefinition) obj).isProductSizeDefined()) {
                            return true;
                        }
                        return false;
                    }
                    return false;
                }
            };
        }
        else {
            combo = new SizeDefinitionComboBox(dialogInfo, myModel);
        }
        // Without this, the in-place sort in refreshAndSort and the code order from
        // sizeStarDisplayedFirst would not be the order shown.
        combo.table.setSortingAllowed(false);
        return combo;
    }

    /**
     * Builds a combo box in which the highlight depends on parentPlpc and not on the row: a
     * SizeDefinition row is highlighted unless a parent product list is set and active at the
     * moment of the check. This factory leaves table sorting unchanged.
     */
    public static SizeDefinitionComboBox createComboBoxWithHightlightUnavailable(DTODialogInfo dialogInfo) {
        POCodeMLDescriptionTableModel myModel = new POCodeMLDescriptionTableModel(true);
        SizeDefinitionComboBox combo = new SizeDefinitionComboBox(dialogInfo, myModel) {
            @Override
            protected boolean shouldAppearHightlighted(Object obj) {
                if (obj != null && obj instanceof SizeDefinition) {

                    // A new Date is built from the current time at each check, so a parent list
                    // that expires while the dialog is open changes the highlight at the next
                    // check.
                    if (getParentPlpc() != null && getParentPlpc().isActive(new Date(System.currentTimeMillis()))) {
                        return false;
                    }
                    else {
                        return true;
                    }
                }
                return false;
            }
        };
        combo.setHighlightUnavailableObject(true, false);
        return combo;
    }

    /**
     * Sorts the model's list in place by code after loading. For codes "M", "XL", "L" the result
     * is "L", "M", "XL", because 'L' (76) < 'M' (77) < 'X' (88).
     */
    public void refreshAndSort(long productID) {
        refresh(productID);
        List ar = model.getDataArray();
        Collections.sort(ar, new MySizeComparator());
    }

    /**
     * Loads with addStar false and removeSizeStar true, then sorts by code as refreshAndSort does.
     */
    public void refreshAndSortWithoutStar(long productID) {
        refresh(productID, false, true);
        List ar = model.getDataArray();
        Collections.sort(ar, new MySizeComparator());
    }

    public void refresh(long productID) {
        refresh(productID, false);
    }

    public void refresh(long prodID, boolean addStar) {
        refresh(prodID, addStar, false);
    }

    public void refresh(long prodID, boolean addStar, boolean removeSizeStar) {
        refresh(prodID, addStar, removeSizeStar, false, null);
    }

    /**
     * Product-only loader that the other refresh(prodID, ...) overloads reach. A prodID of 0
     * clears the rows. When optimiseCombo is set and product2ID already equals prodID, the method
     * returns before any flag is read, so calling again for the same product with different star
     * options keeps the earlier list.
     */
    public void refresh(long prodID, boolean addStar, boolean removeSizeStar, boolean sizeStarDisplayedFirst, ProductListPerCustomer plpcForUnqOrPackProd) {
        if (prodID == 0) {
            model.removeAllRows();
            product2ID = prodID;
            productID = -1;
            return;
        }
        if (optimiseCombo && product2ID == prodID) {
            return;
        }

        // The key is recorded before the fetch; productID is set to -1 so that the next
        // customer/product refresh cannot match its own cache against this product-only list.
        product2ID = prodID;
        productID = -1;

        try {
            // Sorts by code. "*" (character 42) sorts ahead of digits (48 onward) and letters (65
            // onward), so it appears first when present. plpcForUnqOrPackProd is not used in this
            // branch.
            if (sizeStarDisplayedFirst) {
                model.setDataArray(getSizesForProductId(product2ID).stream().sorted(Comparator.comparing(SizeDefinition::getCode)).collect(Collectors.toList()));
            } else {
                List<? extends SizeDefinition> lstSizes;
                // When the given product list is for this very product, its own product sizes are
                // used instead of a server lookup. With deactivation on, those sizes still go to
                // the server for the active-ID check.
                if (plpcForUnqOrPackProd != null && product2ID == plpcForUnqOrPackProd.getProduct().getID()) {
                    lstSizes = plpcForUnqOrPackProd.getProduct().getAllProductSizes();
                    if (ssAllowDeactivateSize) {
                        lstSizes = filterInactiveSizes(product2ID, plpcForUnqOrPackProd.getProduct().getAllProductSizes());
                    }
                } else {
                    lstSizes = getSizesForProductId(product2ID);
                }
                model.setDataArray(lstSizes);
            }
            // addStar appends the "*" size at the end unless the list already contains it, which
            // depends on SizeDefinition equality. removeSizeStar is considered only when addStar
            // is false.
            if (addStar) {
                if (!model.getDataArray().contains(sizeStar)) {
                    model.addObject(sizeStar);
                }
            } else {
                if (removeSizeStar && model.getDataArray().contains(sizeStar)) {
                    model.getDataArray().remove(sizeStar);
                }
            }
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * Times the server call and logs the duration in milliseconds. For example, a call that starts
     * at 12.000 s and ends at 12.250 s logs 250. The sizes are then passed through the active
     * filter only when deactivation is on.
     */
    private List<? extends SizeDefinition> getSizesForProductId(long productId) throws ServerArchipelException {
        LocalDateTime checkpointStart = LocalDateTime.now();
        List<? extends SizeDefinition> allSizes = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllSizeDefinitionsForProduct(productId);
        LocalDateTime checkpointEnd = LocalDateTime.now();
        logger.info("getSizesForProductId() took: {} milliseconds ({} -> {} ).", checkpointStart.until(checkpointEnd, ChronoUnit.MILLIS), checkpointStart, checkpointEnd);
        if (ssAllowDeactivateSize) {
            return filterInactiveSizes(productId, allSizes);
        } else {
            return allSizes;
        }

    }

    /**
     * Sends the IDs of all given sizes to the contract manager and keeps, in their original order,
     * the sizes whose ID is in the returned list. For example, sizes with IDs 5, 7 and 9 and a
     * reply of [9, 5] yield the sizes 5 and 9. On failure it returns an empty list, so callers
     * show no sizes.
     */
    private List<SizeDefinition> filterInactiveSizes(long productId, List<? extends SizeDefinition> allSizes) {
        try {
            List<Long> allActiveSizes = ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).filterInactiveSizes(productId, allSizes.stream().map(PersistentObject::getID).collect(Collectors.toList()));
            return allSizes.stream().filter(sizeDefinition -> allActiveSizes.contains(sizeDefinition.getID())).collect(Collectors.toList());
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            return new ArrayList<>();
        }
    }

    /**
     * Loads contract sizes, then always applies the active filter, whatever the setting.
     * this.productID equals the productID argument by now, whether the list was fetched or served
     * from the cache.
     */
    public void refreshActive(long customerID, long productID) {
        refresh(customerID, productID, true, true);
        List<SizeDefinition> lst = filterInactiveSizes(this.productID, model.getDataArray());
        model.setDataArray(lst);
    }

    /**
     * Contract sizes only; when the contract has the "*" size, the product's sizes are taken
     * instead, as the flag name says.
     */
    public void refresh(long customerID, long productID) {
        refresh(customerID, productID, true, true);
    }

    /**
     * Uses the same cache key as the other customer/product refreshes, but with the fast contract
     * query and no fallback to product sizes.
     */
    public void refreshFast(long customerID, long productID) {
        //if not optimised-> check if we need fresh data

        if (isOptimisedRefreshFor(REFRESH_CUST_PROD) && this.productID == productID && this.customerID == customerID && this.deliveryDate == null) {
            return;
        }
        this.productID = productID;
        this.product2ID = -1;
        this.customerID = customerID;
        this.deliveryDate = null;
        try {
            List dataArray = ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).getAllProductContractSizesFast(customerID, productID);
            model.setDataArray(dataArray);
            setLastRefresh(REFRESH_CUST_PROD);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * The cache check matches only when no delivery date is stored, so a list loaded by
     * refreshProductContractSizes with a date is always fetched again here. When onlyFromContract
     * is false and the contract yields a null or empty list, all of the product's sizes are loaded
     * instead. The deactivation setting is not applied on this path.
     */
    public void refresh(long customerID, long productID, boolean onlyFromContract, boolean takeSizesFromProductWhenSizeStar) {
        //if not optimised-> check if we need fresh data

        if (isOptimisedRefreshFor(REFRESH_CUST_PROD) && this.productID == productID && this.customerID == customerID && this.deliveryDate == null) {
            return;
        }
        // The keys are stored before the fetch and clear deliveryDate so that this list counts as
        // undated.
        this.productID = productID;
        this.product2ID = -1;
        this.customerID = customerID;
        this.deliveryDate = null;
        try {
            List dataArray = ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).getAllProductContractSizes(customerID, productID, takeSizesFromProductWhenSizeStar, 0, false, -1, null);
            if (!onlyFromContract && (dataArray == null || dataArray.isEmpty())) {
                dataArray = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllSizeDefinitionsForProduct(productID);
            }
            model.setDataArray(dataArray);
            setLastRefresh(REFRESH_CUST_PROD);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * Includes the delivery date in the cache key through Objects.equals, so two null dates match.
     * The date is passed to the server as a long through ABSDateUtils.
     */
    public void refreshProductContractSizes(long customerID, long productID, Date deliveryDate) {
        //if not optimised-> check if we need fresh data

        if (isOptimisedRefreshFor(REFRESH_CUST_PROD) && this.productID == productID && this.customerID == customerID && Objects.equals(this.deliveryDate, deliveryDate)) {
            return;
        }
        this.productID = productID;
        this.product2ID = -1;
        this.customerID = customerID;
        this.deliveryDate = deliveryDate;
        try {
            List<? extends SizeDefinition> dataArray = ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).getAllProductContractSizes(customerID, productID, true, 0, false, -1, ABSDateUtils.fromDateToLong(deliveryDate));
            model.setDataArray(dataArray);
            setLastRefresh(REFRESH_CUST_PROD);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * A prodID of 0 clears the rows and stores 0 as the key. The early return needs both the
     * inherited optimisation check and a last load of this exact kind, which localLastRefresh
     * records. product2ID is left unchanged.
     */
    public void refreshWithoutStar(long prodID) {
        if (prodID == 0) {
            model.removeAllRows();
            productID = prodID;
            return;
        }
        if (isOptimisedRefreshFor(REFRESH_WITHOUT_STAR) && productID == prodID && localLastRefresh == REFRESH_WITHOUT_STAR) {
            return;
        }
        productID = prodID;
        try {
            model.setDataArray(ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllSizeDefinitionsForProductWithoutStar(productID));
            setLastRefresh(REFRESH_WITHOUT_STAR);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    public void refreshWithoutStarAndWithoutInactive(long prodID) {
        refreshWithoutStar(prodID);
        List<ProductSize> dataArray = model.getDataArray();
        // Each row is cast to ProductSize here, and rows whose isActive is false are dropped from
        // the list that the model already holds.
        dataArray.removeIf(productSize -> !productSize.isActive());
        model.setDataArray(dataArray);
        // The filtered list is not the plain without-star list, so the next refresh of this
        // product fetches again.
        setLastRefresh(REFRESH_WITHOUT_STAR);
        productID = -1;
    }

    /**
     * A supplier or product ID of 0 clears the rows without changing productID, supplierID or the
     * refresh kind.
     */
    public void refreshWithoutStarForExternalSupplier(long prodID, long supplierID) {
        if (prodID == 0 || supplierID == 0) {
            model.removeAllRows();
            return;
        }
        // This check does not consult isOptimisedRefreshFor.
        // refreshWithoutStarForExternalSupplierAdvancedPurchasing uses the same fields but its
        // own refresh kind, so calling either right after the other fetches again.
        if (productID == prodID && this.supplierID == supplierID && localLastRefresh == REFRESH_WITHOUT_STAR_EXTERNAL_SUPPLIER) {
            return;
        }
        // Both keys are set before the fetch so that the next call with the same pair can return
        // early.
        productID = prodID;
        this.supplierID = supplierID;

        try {
            model.setDataArray(ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllSizeDefForProductPerSupplierNoStar(prodID, supplierID));
            setLastRefresh(REFRESH_WITHOUT_STAR_EXTERNAL_SUPPLIER);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * Delegates to the model, giving callers the list that the refresh methods filled.
     */
    public List getDataArray() {
        return model.getDataArray();
    }

    /**
     * Keeps a local copy of the refresh kind so that the supplier and without-star checks in this
     * class can compare it directly.
     */
    @Override
    public void setLastRefresh(int optimiseMethod) {
        super.setLastRefresh(optimiseMethod);
        localLastRefresh = optimiseMethod;
    }

    /**
     * Removes every row whose size ID and product ID both match, then sets the list on the model
     * again. Each row is cast to ProductSize, so this applies only to lists of product sizes; a
     * null list is left alone.
     */
    public void removeThisProdSize(long productID, long sizeID) {
        List data = model.getDataArray();
        if (data == null) {
            return;
        }
        Iterator it = data.iterator();
        ProductSize prodSize;
        while (it.hasNext()) {
            prodSize = (ProductSize) it.next();
            if (prodSize.getID() == sizeID && prodSize.getProduct().getID() == productID) {
                it.remove();
            }
        }
        model.setDataArray(data);
    }

    /**
     * A productID of 0 falls back to the global emblem lookup. Otherwise a size is kept when it is
     * used for emblems and its code is not "*"; when customSize is set, it must also be a custom
     * size. For example, with customSize false every emblem size except "*" is kept. A null result
     * sets null on the model.
     */
    public void refreshForEmblems(long productID, boolean customSize) {
        if (productID == 0) {
            refreshForEmblems(customSize);
            return;
        }
        try {
            List<? extends SizeDefinition> sizes = getSizesForProductId(productID);
            if (sizes != null) {
                List<SizeDefinition> data = new ArrayList<>();
                for (SizeDefinition size : sizes) {
                    if (size.isUsedForEmblem() && !"*".equals(size.getCode()) && (!customSize || size.isCustomSize())) {
                        data.add(size);
                    }
                }
                model.setDataArray(data);
            } else {
                model.setDataArray(null);
            }
        } catch (Exception ex) {
            model.removeAllRows();
            ExceptionHandler.handle(ex);
        }
    }

    /**
     * Applies the same emblem filter on the server through selection criteria instead of in a
     * loop.
     */
    public void refreshForEmblems(boolean customSize) {
        try {
            SelectionCriteria sc = new SelectionCriteria();
            sc.addCondition("usedForEmblem", SelectionCriteria.EQUAL, "Y", 9);
            sc.addCondition("code", SelectionCriteria.DIFFERENT, "*", 9);
            if (customSize) {
                sc.addCondition("customSize", SelectionCriteria.EQUAL, Boolean.valueOf(true), 9);
            }
            List<SizeDefinition> sizes = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericGetAll(sc, SizeDefinition.class);
            model.setDataArray(sizes);
        } catch (Exception ex) {
            model.removeAllRows();
            ExceptionHandler.handle(ex);
        }
    }

    /**
     * Loads every size definition with empty criteria. Both product keys are reset only on
     * success, so the next keyed product refresh fetches again.
     */
    public void refresh() {
        try {
            SelectionCriteria sc = new SelectionCriteria();
            List<SizeDefinition> dataArray = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericGetAll(sc, SizeDefinition.class);
            model.setDataArray(dataArray);
            productID = -1;
            product2ID = -1;
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * Drops unfinished-length sizes and the "*" size on the client side; a null or empty result is
     * passed to the model unchanged.
     */
    public void refreshWithoutStar() {
        try {
            SelectionCriteria sc = new SelectionCriteria();
            List<SizeDefinition> dataArray = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericGetAll(sc, SizeDefinition.class);
            if (dataArray != null && !dataArray.isEmpty()) {
                List<SizeDefinition> data = new ArrayList<>();
                Iterator<SizeDefinition> it = dataArray.iterator();
                SizeDefinition size;
                while (it.hasNext()) {
                    size = it.next();
                    if (!size.isUnfinishedLength() && !"*".equals(size.getCode())) {
                        data.add(size);
                    }
                }
                model.setDataArray(data);
            } else {
                model.setDataArray(dataArray);
            }
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * The overloads below fill in defaults: distribution point 0, excludeConvertedPlpc false and
     * fmID -1.
     */
    public void refreshFinishedSizes(long customerID, long productID) {
        refreshFinishedSizes(customerID, productID, false);
    }

    public void refreshFinishedSizes(long customerID, long productID, boolean excludeConvertedPlpc) {
        refreshFinishedSizes(customerID, productID, 0, excludeConvertedPlpc);
    }

    public void refreshFinishedSizes(long customerID, long productID, long distributionPointID) {
        refreshFinishedSizes(customerID, productID, distributionPointID, false);
    }

    public void refreshFinishedSizes(long customerID, long productID, long distributionPointID, boolean excludeConvertedPlpc) {
        refreshFinishedSizes(customerID, productID, distributionPointID, excludeConvertedPlpc, -1);
    }

    /**
     * Keeps the contract sizes that are not unfinished lengths. It neither reads nor updates the
     * cache fields, so it always fetches.
     */
    public void refreshFinishedSizes(long customerID, long productID, long distributionPointID, boolean excludeConvertedPlpc, long fmID) {
        try {
            List<? extends SizeDefinition> dataArray = getProductContractSizes(customerID, productID, distributionPointID, excludeConvertedPlpc, fmID);
            if (dataArray != null && !dataArray.isEmpty()) {
                List<SizeDefinition> data = new ArrayList<>();
                Iterator<? extends SizeDefinition> it = dataArray.iterator();
                SizeDefinition size;
                while (it.hasNext()) {
                    size = it.next();
                    if (!size.isUnfinishedLength()) {
                        data.add(size);
                    }
                }
                model.setDataArray(data);
            } else {
                model.setDataArray(dataArray);
            }
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * Fetches the product's size map first, passes it into the contract size query, then looks up
     * each returned size's active flag in that same map by size ID when deactivation is on.
     */
    private List<? extends SizeDefinition> getProductContractSizes(long customerID, long productID, long distributionPointID, boolean excludeConvertedPlpc, long fmID) throws ServerArchipelException {
        Map<Long, ProductSize> productSizesMap = ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).getProductAllSizes(productID);
        List<? extends SizeDefinition> allSizes = ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).getAllProductContractSizes(customerID, productID, true, distributionPointID, excludeConvertedPlpc, fmID, productSizesMap);
        if (ssAllowDeactivateSize) {
            return allSizes.stream().filter(s -> productSizesMap.get(s.getID()).isActive()).collect(Collectors.toList());
        } else {
            return allSizes;
        }
    }

    /**
     * The delivery date goes to the server as a long through ABSDateUtils; the result is used
     * without further filtering.
     */
    public void refreshFinishedSizesForCPL(long customerID, long productID, long distribPointID, long departmentID, Date deliveryDate) {
        try {
            List<ProductSize> dataArray = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getProductSizeFromCPL(customerID, productID, distribPointID, departmentID, ABSDateUtils.fromDateToLong(deliveryDate));
            model.setDataArray(dataArray);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * Uses the same contract query and arguments as refresh(customerID, productID), but with no
     * cache check and no fallback to product sizes.
     */
    public void refreshContractSizesForUniqueResidentialItem(long customerID, long productID) {
        try {
            List<? extends SizeDefinition> dataArray = ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).getAllProductContractSizes(customerID, productID, true, 0, false, -1, null);
            model.setDataArray(dataArray);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * Keeps finished sizes, and the "*" size only when withStar is set. For example, with withStar
     * false the finished sizes "*" and "M" give just "M".
     */
    public void refreshFinishedSizes(long productID, boolean withStar) {
        try {
            List<? extends SizeDefinition> dataArray = getSizesForProductId(productID);
            if (dataArray != null && !dataArray.isEmpty()) {
                List<SizeDefinition> data = new ArrayList<>();
                Iterator<? extends SizeDefinition> it = dataArray.iterator();
                SizeDefinition size;
                while (it.hasNext()) {
                    size = it.next();
                    if (!size.isUnfinishedLength() && (withStar || !"*".equals(size.getCode()))) {
                        data.add(size);
                    }
                }
                model.setDataArray(data);
            } else {
                model.setDataArray(dataArray);
            }
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * Clears the rows first, then collects the size definition of each inventory whose product ID
     * matches. A size held in two inventories appears twice. When nothing matches, null is set on
     * the model.
     */
    public void refreshForWearerEmployment(long productID, WearerEmployment wearerEmployment) {
        ArrayList data = null;
        model.removeAllRows();
        List inventories = wearerEmployment.getWearerInventories();
        if (inventories != null && !inventories.isEmpty()) {
            WearerInventory wi;
            Iterator it = inventories.iterator();
            while (it.hasNext()) {
                wi = (WearerInventory) it.next();
                if (wi.getProduct().getID() == productID) {
                    if (data == null) {
                        data = new ArrayList();
                    }
                    data.add(wi.getSizeDefinition());
                }
            }
        }
        model.setDataArray(data);

    }

    /**
     * Resets the customer and product keys so that the next keyed refresh fetches again instead of
     * matching an emptied list.
     */
    @Override
    public void removeAllItems() {
        super.removeAllItems();
        customerID = -1;
        productID = -1;
        product2ID = -1;
    }

    /**
     * Loads only the sizes whose unfinishedlength flag is "Y".
     */
    public void refreshUnfinishedSizes() {
        try {
            SelectionCriteria sc = new SelectionCriteria();
            sc.addCondition("unfinishedlength", SelectionCriteria.EQUAL, "Y", 9);
            List<SizeDefinition> dataArray = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).genericGetAll(sc, SizeDefinition.class);
            model.setDataArray(dataArray);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }

    }

    /**
     * Unlike most refresh methods, a failure here is reported in a dialog with its own message.
     */
    public void refreshForCogWashPrices(long product_ID) {
        try {
            List<SizeDefinition> dataArray = ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).getAllSizesWithCOGPrice(product_ID);
            model.setDataArray(dataArray);
        } catch (Exception ex) {
            ExceptionHandler.handleWithDialog(ex, "Failed to get sizes having COG price defined!");
            model.removeAllRows();
        }
    }

    public void refreshForStockLocation(long locationID, long productID) {
        try {
            List<SizeDefinition> dataArray = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllStockRoomSize(locationID, productID);
            model.setDataArray(dataArray);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * A productID of 0 clears the rows. product2ID is set to -1 so that a later refresh(prodID)
     * fetches again. The selection is read before the reload and set again afterwards, falling
     * back to whatever is selected after the reload when nothing was selected before.
     */
    public void refreshForExistingPriceLists(long productID, boolean addStar, long filterForPriceListPerCustomer_CustomerID, long filterForPriceListPerCustomer_FinMethodID) {
        if (productID == 0) {
            model.removeAllRows();
            return;
        }
        product2ID = -1;
        SizeDefinition prevSelectedItem = (SizeDefinition) getSelectedItem();
        try {
            getSizesForExistingPriceLists(productID, filterForPriceListPerCustomer_CustomerID, filterForPriceListPerCustomer_FinMethodID);
            if (addStar && !model.getDataArray().contains(sizeStar)) {
                model.addObject(sizeStar);
            }
            setSelectedItem(prevSelectedItem != null ? prevSelectedItem : getSelectedItem());

        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * Writes the result to the model itself instead of returning it, applying the active filter
     * only when deactivation is on.
     */
    private void getSizesForExistingPriceLists(long productID, long filterForPriceListPerCustomerCustomerID, long filterForPriceListPerCustomerFinishingMethodID) throws ServerArchipelException {
        List<? extends SizeDefinition> allSizes = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllProductSizesInPriceListPerCustomer(productID, filterForPriceListPerCustomerCustomerID, filterForPriceListPerCustomerFinishingMethodID);
        if (ssAllowDeactivateSize) {
            model.setDataArray(filterInactiveSizes(productID, allSizes));
        } else {
            model.setDataArray(allSizes);
        }
    }

    /**
     * Uses the customer's contract sizes that appear in the customer's price list, filtered by
     * activity when the setting is on.
     */
    public void refreshForExistingPriceLists(long customerID, long productID, long filterForPriceListPerCustomerCustomerID, long filterForPriceListPerCustomerFinishingMethodID) {
        try {
            List<SizeDefinition> dataArray = ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).getProdContractSizeDefInPriceListPerCustomer(customerID, productID, filterForPriceListPerCustomerCustomerID, filterForPriceListPerCustomerFinishingMethodID);
            if (ssAllowDeactivateSize) {
                model.setDataArray(filterInactiveSizes(productID, dataArray));
            } else {
                model.setDataArray(dataArray);
            }
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * Copies the result into a new ArrayList before giving it to the model; a failure shows a
     * dialog.
     */
    public void refreshForAggSupplierProductSize(long productID, long aggSupplierProductSizeID) {
        try {
            List<SizeDefinition> dataArray = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllSizesForProdSizeAggSupplProdSize(productID, aggSupplierProductSizeID);
            model.setDataArray(dataArray.stream().collect(Collectors.toCollection(ArrayList::new)));
        } catch (Exception ex) {
            ExceptionHandler.handleWithDialog(ex, "Failed to get sizes for AggSupplierProductSize!");
            model.removeAllRows();
        }

    }

    public ProductListPerCustomer getParentPlpc() {
        return parentPlpc;
    }

    /**
     * The highlight rule reads this value at each check, so a change applies from the next check
     * on.
     */
    public void setParentPlpc(ProductListPerCustomer parentPlpc) {
        this.parentPlpc = parentPlpc;
    }

    /**
     * Installs the standard-length renderer on the first two columns only.
     */
    public void setColoredStandardLength() {
        table.setCellRenderer(0, new SizeColorCellRenderer());
        table.setCellRenderer(1, new SizeColorCellRenderer());
    }

    /**
     * Takes a model row index. A null or empty list gives false, and any failure, such as an index
     * out of range or a row that is not a SizeDefinition, is handled and also gives false.
     */
    public boolean isSizeStandardLength(int row) {
        try {
            if (model.getDataArray() == null || model.getDataArray().isEmpty()) {
                return false;
            }

            SizeDefinition sd = (SizeDefinition) model.getDataArray().get(row);
            return sd.isStandardLength();
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            return false;
        }
    }

    public void refreshForResidentialRent(long customerID, long productID, Date date) {
        try {
            ArrayList dataArray = ProxyAppServer.getInstance().getPWBMgr(getDialogInfo()).loadResidentialRentSizeDefinitionsForProduct(customerID, ABSDateUtils.fromDateToLong(date), productID);
            model.setDataArray(dataArray);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * Exposes the inherited table, which the renderer uses to map view rows to model rows.
     */
    public JABSTable getTable() {
        return this.table;
    }

    /**
     * The sort runs after the try block, so it also runs on whatever list remains after a failure
     * cleared the rows.
     */
    public void refreshFromSizeGroupAndProduct(long sizeGroupID, long productID) {
        try {
            List<SizeDefinition> data = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllSizeDefinitionsForProductAndGroup(productID, sizeGroupID);
            model.setDataArray(data);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
        List ar = model.getDataArray();
        Collections.sort(ar, new MySizeComparator());
    }

    /**
     * Compares codes with String.compareTo, which is case-sensitive and character by character, so
     * "10" sorts before "9" because '1' (49) is less than '9' (57).
     */
    private class MySizeComparator implements Comparator { //Sort sizes by code

        @Override
        public int compare(Object o1, Object o2) {
            SizeDefinition sz1 = (SizeDefinition) o1;
            SizeDefinition sz2 = (SizeDefinition) o2;
            return sz1.getCode().compareTo(sz2.getCode());

        }
    }

    /**
     * Colours standard-length rows green and makes their text bold. The background is set before
     * the superclass call because DefaultTableCellRenderer stores it as the unselected background
     * used in that call; null restores the table's background. The bold font is applied afterwards
     * because the superclass call resets the font to the table's font for every cell.
     */
    public class SizeColorCellRenderer extends DefaultTableCellRenderer {

        protected transient ABSResourceBundle res = ABSResourceBundle.getBundle("PlantProcess_Res");

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            // A null cell is drawn as empty text, with no colour or font change.
            if (value == null) {
                return super.getTableCellRendererComponent(table, "", isSelected, hasFocus, row, col);
            }
            // The view row is converted first because isSizeStandardLength indexes the model's
            // list.
            int modelRow = SizeDefinitionComboBox.this.getTable().convertViewRowToModelRow(row);
            if (SizeDefinitionComboBox.this.isSizeStandardLength(modelRow)) {
                setBackground(ABSStyleProperties.NEW_GREEN_COLOR);
            } else {
                setBackground(null);
            }
            Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            setOpaque(true);
            if (SizeDefinitionComboBox.this.isSizeStandardLength(modelRow)) {
                setFont(getFont().deriveFont(Font.BOLD));
            }
            return comp;
        }

    }

    /**
     * Replaces the rows without touching any cache key, so a keyed refresh may still treat its
     * earlier load as current.
     */
    public void setDataArray(ArrayList list) {
        this.model.setDataArray(list);
    }

    /**
     * Mirrors refreshWithoutStarForExternalSupplier with its own refresh kind and the aggregate
     * supplier query. Because the kinds differ, calling one method right after the other always
     * fetches again.
     */
    public void refreshWithoutStarForExternalSupplierAdvancedPurchasing(long prodID, long supplierID) {
        if (prodID == 0 || supplierID == 0) {
            model.removeAllRows();
            return;
        }
        if (productID == prodID && this.supplierID == supplierID && localLastRefresh == REFRESH_WITHOUT_STAR_AGG_SUPPLIER) {
            return;
        }
        productID = prodID;
        this.supplierID = supplierID;
        try {
            model.setDataArray(ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllSizeDefForAggSupplierProductNoStar(prodID, supplierID));
            setLastRefresh(REFRESH_WITHOUT_STAR_AGG_SUPPLIER);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * Copies the aggregate supplier product sizes into a new ArrayList; a failure shows a dialog.
     */
    public void refreshForAggSupplierProduct(long productID, long aggSupplierProductID) {
        try {
            List<SizeDefinition> dataArray = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllSizesForProdSizeAggSupplProduct(productID, aggSupplierProductID);
            model.setDataArray(dataArray.stream().collect(Collectors.toCollection(ArrayList::new)));
        } catch (Exception ex) {
            ExceptionHandler.handleWithDialog(ex, "Failed to get sizes for AggSupplierProductSize!");
            model.removeAllRows();
        }
    }

    /**
     * Same pattern as refreshForAggSupplierProduct, but keyed by supplier model.
     */
    public void refreshForSupplierModel(long productID, long supplierModelID) {
        try {
            List<SizeDefinition> dataArray = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getAllSizesForProdSizeAggSupplModel(productID, supplierModelID);
            model.setDataArray(dataArray.stream().collect(Collectors.toCollection(ArrayList::new)));
        } catch (Exception ex) {
            ExceptionHandler.handleWithDialog(ex, "Failed to get sizes for AggSupplierProductSize!");
            model.removeAllRows();
        }
    }

    /**
     * Loads the sizes returned by getSizeDefinitionsWithNoRentBM1CPWMax for this customer and
     * product.
     */
    public void refreshSizeForRentBM1CPWMax(long customerID, long productID) {
        try {
            List<SizeDefinition> dataArray = ProxyAppServer.getInstance().getProductMgr(getDialogInfo()).getSizeDefinitionsWithNoRentBM1CPWMax(customerID, productID);
            model.setDataArray(dataArray);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            model.removeAllRows();
        }
    }

    /**
     * Clears the rows before the query. The finally block sets sizeList even after the catch
     * returns, so a failure leaves null on the model.
     */
    public void refreshForIssueWorkOrdersInBatch(SelectionCriteria sc) {
        List<SizeDefinition> sizeList = null;
        model.removeAllRows();
        try {
            sizeList = ProxyAppServer.getInstance().getIssueWorkOrdersInBatchMgr(getDialogInfo()).getSizeDefinitionsLinkedToWorkOrders(sc);
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            return;
        } finally {
            model.setDataArray(sizeList);
        }
    }

    /**
     * Loads the sizes of the given general price list for the product; a failure clears the rows.
     */
    public void refreshForBandWashPrice(long generalPriceListID, long productID) {
        try {
            model.setDataArray(ProxyAppServer.getInstance().getRevenuePriceBandMgr(getDialogInfo()).getSizesForGeneralPriceList(generalPriceListID, productID));
        } catch (Exception e) {
            ExceptionHandler.handle(e);
            model.removeAllRows();
        }
    }

}
