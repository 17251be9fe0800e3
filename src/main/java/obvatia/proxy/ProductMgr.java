/*
 * Declares the server calls that load products, product sizes and size definitions. They filter by
 * customer, business unit, supplier, stock room, distribution point and date, on top of the
 * inherited generic persistence calls. Every call can fail with ServerArchipelException, and ids
 * and dates travel as long values, so the compiler cannot catch two of them swapped.
 */
package obvatia.proxy;

import obvatia.bl.product.Product;
import obvatia.bl.product.ProductSize;
import obvatia.bl.product.SizeDefinition;
import obvatia.dto.product.DTOProductSearchCriteria;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.List;

public interface ProductMgr extends GenericMgr {

    /**
     * Takes separate filters together with a SelectionCriteria for further conditions.
     */
    List<Product> getActivePLPCProducts(long customerID, List<Integer> typesOfMerchandise, long date,
            SelectionCriteria criteria) throws ServerArchipelException;

    List<Product> getAllProductContentForCabinetService(long customerID) throws ServerArchipelException;

    List<SizeDefinition> getAllProductSizesInPriceListPerCustomer(long productID, long customerID,
            long finishingMethodID) throws ServerArchipelException;

    /**
     * The three calls here take one id each, of a supplier model, an aggregated supplier product
     * or an aggregated supplier product size, and return products.
     */
    List<Product> getAllProductsForProdSizeAggSupplModel(long supplierModelID) throws ServerArchipelException;

    List<Product> getAllProductsForProdSizeAggSupplProduct(long aggSupplierProductID) throws ServerArchipelException;

    List<Product> getAllProductsForProdSizeAggSupplProductSize(long aggSupplierProductSizeID) throws ServerArchipelException;

    List<Product> getAllProductsForTouchScreenSearch(SelectionCriteria criteria) throws ServerArchipelException;

    List<Product> getAllProductsMinimalInfo(SelectionCriteria criteria) throws ServerArchipelException;

    List<Product> getAllProductsOrModels(SelectionCriteria criteria, long businessUnitID) throws ServerArchipelException;

    /**
     * Six overloads share this name and differ only by parameter types. This one takes
     * businessUnitID before customerID, while the next three take customerID first; since both are
     * long, swapping them still compiles.
     */
    List<Product> getAllProductsPerCustomer(long businessUnitID, long customerID, boolean activeOnly,
            boolean checkInvoiceBU, List<Integer> typesOfMerchandise) throws ServerArchipelException;

    /**
     * Same leading types as the overload above (long, long, boolean), but customerID comes first;
     * a list of merchandise types and a second boolean follow.
     */
    List<Product> getAllProductsPerCustomer(long customerID, long businessUnitID, boolean activeOnly,
            List<Integer> typesOfMerchandise, boolean activeProducts) throws ServerArchipelException;

    /**
     * Extends the previous overload with one more flag and two more business unit ids.
     */
    List<Product> getAllProductsPerCustomer(long customerID, long businessUnitID, boolean activeOnly,
            List<Integer> typesOfMerchandise, boolean activeProducts, boolean calledFromORS, long processingBuID,
            long internalBuID) throws ServerArchipelException;

    /**
     * Differs from the overload with a second boolean only in its last parameter, a String.
     */
    List<Product> getAllProductsPerCustomer(long customerID, long businessUnitID, boolean activeOnly,
            List<Integer> typesOfMerchandise, String uniquePoolProducts) throws ServerArchipelException;

    /**
     * Here two business unit ids lead and customerID comes third, followed by two flags and a
     * delivery date.
     */
    List<Product> getAllProductsPerCustomer(long businessUnitID, long invoiceBusinessUnitID, long customerID,
            boolean activeOnly, boolean checkCleanCount, long deliveryDate) throws ServerArchipelException;

    /**
     * Takes all its filters in one criteria object instead of separate parameters.
     */
    List<Product> getAllProductsPerCustomer(DTOProductSearchCriteria criteria) throws ServerArchipelException;

    List<Product> getAllProductsPerCustomerForStock(long businessUnitID, long customerID, boolean activeOnly)
            throws ServerArchipelException;

    List<Product> getAllProductsPerDistributionPoint(long customerID, long distributionPointID, long departmentID,
            long deliveryDate, boolean onlySER, boolean orPack, boolean fromDV) throws ServerArchipelException;

    List<Product> getAllProductsPerProductGroupAndActivePLPC(long productGroupID, long customerID)
            throws ServerArchipelException;

    /**
     * Both supplier size calls take productID first and supplierID second.
     */
    List<SizeDefinition> getAllSizeDefForAggSupplierProductNoStar(long productID, long supplierID)
            throws ServerArchipelException;

    List<SizeDefinition> getAllSizeDefForProductPerSupplierNoStar(long productID, long supplierID)
            throws ServerArchipelException;

    List<SizeDefinition> getAllSizeDefinitionsForProduct(long productID) throws ServerArchipelException;

    List<SizeDefinition> getAllSizeDefinitionsForProductAndGroup(long productID, long sizeGroupID)
            throws ServerArchipelException;

    /**
     * Unlike its neighbours, this returns ProductSize rather than SizeDefinition.
     */
    List<ProductSize> getAllSizeDefinitionsForProductWithoutStar(long productID) throws ServerArchipelException;

    /**
     * The three aggregated supplier size calls each take productID first, then the id of the
     * supplier model, product size or product.
     */
    List<SizeDefinition> getAllSizesForProdSizeAggSupplModel(long productID, long supplierModelID)
            throws ServerArchipelException;

    List<SizeDefinition> getAllSizesForProdSizeAggSupplProdSize(long productID, long aggSupplierProductSizeID)
            throws ServerArchipelException;

    List<SizeDefinition> getAllSizesForProdSizeAggSupplProduct(long productID, long aggSupplierProductID)
            throws ServerArchipelException;

    /**
     * Both stock room calls take a location id; the size call also needs the product.
     */
    List<Product> getAllStockRoomProducts(long locationID) throws ServerArchipelException;

    List<SizeDefinition> getAllStockRoomSize(long locationID, long productID) throws ServerArchipelException;

    /**
     * The work order calls take a customer, a distribution point and an int sales filter.
     */
    List<Product> getGarmentsAndNonGarmentsForWorkOrder(long customerID, long distributionPointID, int salesFilter)
            throws ServerArchipelException;

    /**
     * Two overloads: this one filters with flags and a sales filter, the next with business unit
     * ids, a distribution point and a date.
     */
    List<Product> getGarmentsAndNonGarmentsPerCustomer(long customerID, boolean poolItem, boolean codeUniquely,
            boolean activeOnly, int salesFilter) throws ServerArchipelException;

    List<Product> getGarmentsAndNonGarmentsPerCustomer(long customerID, boolean poolItem, boolean codeUniquely,
            long processingBuID, long internalBuID, long distributionPointID, long date) throws ServerArchipelException;

    List<Product> getMerchandiseGarmentsPerCustomer(long customerID, int billingMethod, boolean excludeConvertedPlpc)
            throws ServerArchipelException;

    List<Product> getMerchandiseGarmentsPerCustomerForReplacement(long customerID) throws ServerArchipelException;

    List<Product> getMerchandiseGarmentsPerCustomerMinimalInfo(long customerID, boolean excludeConvertedPlpc)
            throws ServerArchipelException;

    List<Product> getNonGarmentsForWorkOrder(long customerID, long distributionPointID, int salesFilter)
            throws ServerArchipelException;

    List<Product> getNonGarmentsPerCustomer(long customerID, boolean poolItem, boolean codeUniquely,
            boolean activeOnly, int salesFilter) throws ServerArchipelException;

    /**
     * Returns ProductSize rows filtered by customer, product, distribution point, department and
     * delivery date.
     */
    List<ProductSize> getProductSizeFromCPL(long customerID, long productID, long distributionPointID,
            long departmentID, long deliveryDate) throws ServerArchipelException;

    List<Product> getProductsForActiveStockLocations(long customerID) throws ServerArchipelException;

    List<Product> getProductsWithNoRentBM1CPWMax(long customerID) throws ServerArchipelException;

    List<SizeDefinition> getSizeDefinitionsWithNoRentBM1CPWMax(long customerID, long productID)
            throws ServerArchipelException;

    /**
     * customerSelection and productCategory are ints whose allowed values this interface does not
     * define.
     */
    List<Product> refreshProductsForConversion(long customerID, int customerSelection, long startDate,
            int productCategory) throws ServerArchipelException;
}
