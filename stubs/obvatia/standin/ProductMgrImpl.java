/*
 * Part of the stand-in for the application server (see StandInAppServer): the product lookups (product manager,
 * residential items, OR packs, revenue price bands). Products per customer come from the stored product lists per
 * customer (BaseMgr.customerProducts); the other links are relations of the stand-in's own, named at each method
 * (Store.link). Calls that give SizeDefinition lists give the stored size definitions, those that give
 * ProductSize lists the product's own sizes. Arguments that no stored data stands behind (business units, billing
 * method, sales filter, pool, distribution point and department, finishing method...) change nothing.
 */
package obvatia.standin;

import obvatia.bl.ors.ProductORPack;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductSize;
import obvatia.bl.product.SizeDefinition;
import obvatia.dto.product.DTOProductSearchCriteria;
import obvatia.proxy.OrsMgr;
import obvatia.proxy.PWBMgr;
import obvatia.proxy.ProductMgr;
import obvatia.proxy.RevenuePriceBandMgr;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

class ProductMgrImpl extends BaseMgr implements ProductMgr, PWBMgr, OrsMgr, RevenuePriceBandMgr {

    ProductMgrImpl(StandInAppServer server) {
        super(server);
    }

    /** The stored products that meet the criteria. */
    private List<Product> products(SelectionCriteria criteria) {
        return out(store.all(Product.class).stream().filter(p -> store.matches(p, criteria)).collect(Collectors.toList()));
    }

    private static Date activeOn(boolean activeOnly, long date) {
        return activeOnly ? day(date) : null;
    }

    // ---- products per customer (product lists per customer) ----

    @Override
    public List<Product> getActivePLPCProducts(long customerID, List<Integer> typesOfMerchandise, long date,
            SelectionCriteria criteria) {
        return customerProducts(customerID, day(date), false, typesOfMerchandise).stream()
                .filter(p -> store.matches(p, criteria)).collect(Collectors.toList());
    }

    @Override
    public List<Product> getAllProductsPerCustomer(long businessUnitID, long customerID, boolean activeOnly,
            boolean checkInvoiceBU, List<Integer> typesOfMerchandise) {
        return customerProducts(customerID, activeOn(activeOnly, 0), false, typesOfMerchandise);
    }

    @Override
    public List<Product> getAllProductsPerCustomer(long customerID, long businessUnitID, boolean activeOnly,
            List<Integer> typesOfMerchandise, boolean activeProducts) {
        return customerProducts(customerID, activeOn(activeOnly, 0), activeProducts, typesOfMerchandise);
    }

    @Override
    public List<Product> getAllProductsPerCustomer(long customerID, long businessUnitID, boolean activeOnly,
            List<Integer> typesOfMerchandise, boolean activeProducts, boolean calledFromORS, long processingBuID,
            long internalBuID) {
        return getAllProductsPerCustomer(customerID, businessUnitID, activeOnly, typesOfMerchandise, activeProducts);
    }

    @Override
    public List<Product> getAllProductsPerCustomer(long customerID, long businessUnitID, boolean activeOnly,
            List<Integer> typesOfMerchandise, String uniquePoolProducts) {
        return customerProducts(customerID, activeOn(activeOnly, 0), false, typesOfMerchandise);
    }

    @Override
    public List<Product> getAllProductsPerCustomer(long businessUnitID, long invoiceBusinessUnitID, long customerID,
            boolean activeOnly, boolean checkCleanCount, long deliveryDate) {
        return customerProducts(customerID, activeOn(activeOnly, deliveryDate), false, null);
    }

    @Override
    public List<Product> getAllProductsPerCustomer(DTOProductSearchCriteria criteria) {
        return customerProducts(criteria.getCustomerID(), today(), false, null);
    }

    @Override
    public List<Product> getAllProductsPerCustomerForStock(long businessUnitID, long customerID, boolean activeOnly) {
        return customerProducts(customerID, activeOn(activeOnly, 0), false, null);
    }

    @Override
    public List<Product> getAllProductsPerDistributionPoint(long customerID, long distributionPointID,
            long departmentID, long deliveryDate, boolean onlySER, boolean orPack, boolean fromDV) {
        return customerProducts(customerID, day(deliveryDate), false, null);
    }

    /** The products of the customer that the relation "productGroup" links from the group. */
    @Override
    public List<Product> getAllProductsPerProductGroupAndActivePLPC(long productGroupID, long customerID) {
        List<Product> group = linkedProducts("productGroup", productGroupID);
        return customerProducts(customerID, today(), true, null).stream().filter(group::contains)
                .collect(Collectors.toList());
    }

    @Override
    public List<Product> getGarmentsAndNonGarmentsForWorkOrder(long customerID, long distributionPointID,
            int salesFilter) {
        return customerProducts(customerID, today(), true, null);
    }

    @Override
    public List<Product> getNonGarmentsForWorkOrder(long customerID, long distributionPointID, int salesFilter) {
        return garments(customerProducts(customerID, today(), true, null), false);
    }

    @Override
    public List<Product> getGarmentsAndNonGarmentsPerCustomer(long customerID, boolean poolItem, boolean codeUniquely,
            boolean activeOnly, int salesFilter) {
        return customerProducts(customerID, activeOn(activeOnly, 0), false, null);
    }

    @Override
    public List<Product> getNonGarmentsPerCustomer(long customerID, boolean poolItem, boolean codeUniquely,
            boolean activeOnly, int salesFilter) {
        return garments(customerProducts(customerID, activeOn(activeOnly, 0), false, null), false);
    }

    @Override
    public List<Product> getGarmentsAndNonGarmentsPerCustomer(long customerID, boolean poolItem, boolean codeUniquely,
            long processingBuID, long internalBuID, long distributionPointID, long date) {
        return customerProducts(customerID, day(date), false, null);
    }

    @Override
    public List<Product> getMerchandiseGarmentsPerCustomer(long customerID, int billingMethod,
            boolean excludeConvertedPlpc) {
        return garments(customerProducts(customerID, null, false, null, excludeConvertedPlpc), true);
    }

    @Override
    public List<Product> getMerchandiseGarmentsPerCustomerMinimalInfo(long customerID, boolean excludeConvertedPlpc) {
        return getMerchandiseGarmentsPerCustomer(customerID, 0, excludeConvertedPlpc);
    }

    @Override
    public List<Product> getMerchandiseGarmentsPerCustomerForReplacement(long customerID) {
        return garments(customerProducts(customerID, today(), true, null), true);
    }

    @Override
    public List<Product> refreshProductsForConversion(long customerID, int customerSelection, long startDate,
            int productCategory) {
        return customerProducts(customerID, day(startDate), false, null, true);
    }

    @Override
    public List<ProductSize> getProductSizeFromCPL(long customerID, long productID, long distributionPointID,
            long departmentID, long deliveryDate) {
        List<ProductSize> sizes = new ArrayList<>();
        productLists(customerID, day(deliveryDate), false).stream().filter(l -> l.getProduct().getID() == productID)
                .forEach(l -> l.getProduct().getAllProductSizes().stream().filter(s -> !sizes.contains(s))
                        .forEach(sizes::add));
        return out(sizes);
    }

    // ---- products by criteria ----

    @Override
    public List<Product> getAllProductsMinimalInfo(SelectionCriteria criteria) {
        return products(criteria);
    }

    @Override
    public List<Product> getAllProductsForTouchScreenSearch(SelectionCriteria criteria) {
        return products(criteria);
    }

    @Override
    public List<Product> getAllProductsOrModels(SelectionCriteria criteria, long businessUnitID) {
        return products(criteria);
    }

    // ---- products and sizes through relations ----

    @Override
    public List<Product> getAllProductContentForCabinetService(long customerID) {
        return linkedProducts("cabinetService", customerID);
    }

    @Override
    public List<Product> getAllProductsForProdSizeAggSupplModel(long supplierModelID) {
        return linkedProducts("aggSupplierModel", supplierModelID);
    }

    @Override
    public List<SizeDefinition> getAllSizesForProdSizeAggSupplModel(long productID, long supplierModelID) {
        return linkedSizes("aggSupplierModel", supplierModelID, productID);
    }

    @Override
    public List<Product> getAllProductsForProdSizeAggSupplProduct(long aggSupplierProductID) {
        return linkedProducts("aggSupplierProduct", aggSupplierProductID);
    }

    @Override
    public List<SizeDefinition> getAllSizesForProdSizeAggSupplProduct(long productID, long aggSupplierProductID) {
        return linkedSizes("aggSupplierProduct", aggSupplierProductID, productID);
    }

    @Override
    public List<Product> getAllProductsForProdSizeAggSupplProductSize(long aggSupplierProductSizeID) {
        return linkedProducts("aggSupplierProductSize", aggSupplierProductSizeID);
    }

    @Override
    public List<SizeDefinition> getAllSizesForProdSizeAggSupplProdSize(long productID, long aggSupplierProductSizeID) {
        return linkedSizes("aggSupplierProductSize", aggSupplierProductSizeID, productID);
    }

    @Override
    public List<SizeDefinition> getAllSizeDefForAggSupplierProductNoStar(long productID, long supplierID) {
        return withoutStar(linkedSizes("aggSupplier", supplierID, productID));
    }

    @Override
    public List<SizeDefinition> getAllSizeDefForProductPerSupplierNoStar(long productID, long supplierID) {
        return withoutStar(linkedSizes("supplier", supplierID, productID));
    }

    @Override
    public List<SizeDefinition> getAllSizeDefinitionsForProductAndGroup(long productID, long sizeGroupID) {
        return linkedSizes("sizeGroup", sizeGroupID, productID);
    }

    @Override
    public List<SizeDefinition> getAllProductSizesInPriceListPerCustomer(long productID, long customerID,
            long finishingMethodID) {
        return linkedSizes("priceList", customerID, productID);
    }

    @Override
    public List<Product> getAllStockRoomProducts(long locationID) {
        return linkedProducts("stockRoomLocation", locationID);
    }

    @Override
    public List<SizeDefinition> getAllStockRoomSize(long locationID, long productID) {
        return linkedSizes("stockRoomLocation", locationID, productID);
    }

    /** The products of the locations that the relation "customerStockRoomLocation" links from the customer. */
    @Override
    public List<Product> getProductsForActiveStockLocations(long customerID) {
        List<Product> products = new ArrayList<>();
        for (long location : store.linked("customerStockRoomLocation", customerID)) {
            linkedProducts("stockRoomLocation", location).stream().filter(p -> !products.contains(p))
                    .forEach(products::add);
        }
        return products;
    }

    @Override
    public List<Product> getProductsWithNoRentBM1CPWMax(long customerID) {
        return linkedProducts("noRentBM1CPWMax", customerID);
    }

    @Override
    public List<SizeDefinition> getSizeDefinitionsWithNoRentBM1CPWMax(long customerID, long productID) {
        return linkedSizes("noRentBM1CPWMax", customerID, productID);
    }

    // ---- sizes of a product ----

    @Override
    public List<SizeDefinition> getAllSizeDefinitionsForProduct(long productID) {
        return out(sizeDefinitions(productSizes(productID)));
    }

    @Override
    public List<ProductSize> getAllSizeDefinitionsForProductWithoutStar(long productID) {
        return out(withoutStar(productSizes(productID)));
    }

    // ---- residential items (relations "residential" and "residentialRent" from a customer, "residentialClient"
    // from a client; the date has no data behind it) ----

    @Override
    public List<Product> getAllProductsPerCustomerForResidentialItems(long customerID) {
        return linkedProducts("residential", customerID);
    }

    @Override
    public List<Product> getAllProductsPerClientForResidentialItems(long customerID) {
        return linkedProducts("residentialClient", customerID);
    }

    @Override
    public ArrayList<Product> loadResidentialRentProducts(long customerID, long date) {
        return linkedProducts("residentialRent", customerID);
    }

    @Override
    public ArrayList<SizeDefinition> loadResidentialRentSizeDefinitionsForProduct(long customerID, long date,
            long productID) {
        return linkedSizes("residentialRent", customerID, productID);
    }

    // ---- OR packs, revenue price bands (relation "bandPriceList" from a general price list) ----

    @Override
    public List<ProductORPack> getAllORProductsMinimalInfo() {
        return out(store.all(ProductORPack.class));
    }

    @Override
    public List<Product> getProductsForGeneralPriceList(long generalPriceListID) {
        return linkedProducts("bandPriceList", generalPriceListID);
    }

    @Override
    public List<SizeDefinition> getSizesForGeneralPriceList(long generalPriceListID, long productID) {
        return linkedSizes("bandPriceList", generalPriceListID, productID);
    }
}
