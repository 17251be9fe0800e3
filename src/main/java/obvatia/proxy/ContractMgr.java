/*
 * Declares server calls about contract sizes, product sizes and merchandise, on top of the
 * inherited generic persistence calls. Each call can fail with ServerArchipelException, and ids
 * travel as long values.
 */
package obvatia.proxy;

import obvatia.bl.product.Product;
import obvatia.bl.product.ProductSize;
import obvatia.bl.product.SizeDefinition;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;
import java.util.Map;

public interface ContractMgr extends GenericMgr {

    /**
     * The ids of the product's active sizes among those asked.
     */
    List<Long> filterInactiveSizes(long productID, List<Long> sizeIDs) throws ServerArchipelException;

    /**
     * The two overloads share their first six parameters and differ only in the last: a map of
     * product sizes keyed by id, or a delivery date as a long.
     */
    List<SizeDefinition> getAllProductContractSizes(long customerID, long productID, boolean sizesFromProductWhenStar,
            long distributionPointID, boolean excludeConvertedPlpc, long finishingMethodID,
            Map<Long, ProductSize> productSizes) throws ServerArchipelException;

    List<SizeDefinition> getAllProductContractSizes(long customerID, long productID, boolean sizesFromProductWhenStar,
            long distributionPointID, boolean excludeConvertedPlpc, long finishingMethodID, long deliveryDate)
            throws ServerArchipelException;

    /**
     * Takes only the customer and product ids, none of the other filters of
     * getAllProductContractSizes.
     */
    List<SizeDefinition> getAllProductContractSizesFast(long customerID, long productID) throws ServerArchipelException;

    List<SizeDefinition> getAllSizesWithCOGPrice(long productID) throws ServerArchipelException;

    List<Product> getAvailableMerchandiseGarmentsForContract(long contractID) throws ServerArchipelException;

    /**
     * The customer whose price list is used is passed apart from customerID, so the two ids can
     * differ.
     */
    List<SizeDefinition> getProdContractSizeDefInPriceListPerCustomer(long customerID, long productID,
            long priceListCustomerID, long finishingMethodID) throws ServerArchipelException;

    /**
     * The product's sizes keyed by size id.
     */
    Map<Long, ProductSize> getProductAllSizes(long productID) throws ServerArchipelException;
}
