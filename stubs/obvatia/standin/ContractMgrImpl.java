/*
 * Part of the stand-in for the application server (see StandInAppServer): the contract manager. A customer's
 * contract sizes of a product are the sizes that the product carries in the customer's product lists (each list
 * holds its copy of the product with the contracted sizes); the "*" size there stands for all the product's sizes
 * when the caller asks so. Container repair prices of a customer include those of the general price lists linked
 * to the customer. Distribution point and finishing method have no data behind them and change nothing.
 */
package obvatia.standin;

import obvatia.bl.PersistentObject;
import obvatia.bl.price.CustomerContainerRepPrice;
import obvatia.bl.price.GeneralContainerRepPrice;
import obvatia.bl.price.GenericContainerRepairPrice;
import obvatia.bl.product.Product;
import obvatia.bl.product.ProductSize;
import obvatia.bl.product.SizeDefinition;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ContractMgr;
import obvatia.util.ABSDateUtils;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

class ContractMgrImpl extends BaseMgr implements ContractMgr {

    /** Relation from a customer to the general price lists whose prices it has. */
    static final String CUSTOMER_PRICE_LISTS = "customerPriceLists";

    ContractMgrImpl(StandInAppServer server) {
        super(server);
    }

    /**
     * For CustomerContainerRepPrice with the condition customer: that customer's own prices and the
     * GeneralContainerRepPrice rows of the general price lists linked to the customer, ordered by repair type
     * code, then priority (lower first), then start date (later first): the first active price of a code wins.
     */
    @Override
    @SuppressWarnings("unchecked")
    public <T> List<T> genericGetAll(SelectionCriteria criteria, Class<T> type) throws ServerArchipelException {
        List<T> result = super.genericGetAll(criteria, type);
        if (type == CustomerContainerRepPrice.class && criteria != null) {
            for (SelectionCriteria.Condition c : criteria.getConditions()) {
                if ("customer".equalsIgnoreCase(c.getName()) && c.getOperator() == SelectionCriteria.EQUAL
                        && c.getValue() instanceof Number) {
                    Set<Long> lists = store.linked(CUSTOMER_PRICE_LISTS, ((Number) c.getValue()).longValue());
                    result.addAll((List<T>) out(store.all(GeneralContainerRepPrice.class).stream()
                            .filter(p -> p.getGeneralPriceList() != null && lists.contains(p.getGeneralPriceList().getID()))
                            .collect(Collectors.toList())));
                    ((List<GenericContainerRepairPrice>) result).sort(Comparator
                            .comparing((GenericContainerRepairPrice p) -> p.getContainerRepairType().getCode())
                            .thenComparingInt(GenericContainerRepairPrice::getPriority)
                            .thenComparing((a, b) -> ABSDateUtils.compareSQLDates(b.getStartDate(), a.getStartDate())));
                }
            }
        }
        return result;
    }

    /** The ids of the product's active sizes among those asked, in the order asked. */
    @Override
    public List<Long> filterInactiveSizes(long productID, List<Long> sizeIDs) {
        Set<Long> active = productSizes(productID).stream().filter(ProductSize::isActive).map(PersistentObject::getID)
                .collect(Collectors.toSet());
        return sizeIDs.stream().filter(active::contains).collect(Collectors.toList());
    }

    /** Copies of the contract sizes in the customer's product lists active on that date. */
    private List<SizeDefinition> contractSizes(long customerID, long productID, Date activeOn,
            boolean sizesFromProductWhenStar, boolean excludeConverted) {
        List<SizeDefinition> sizes = new ArrayList<>();
        productLists(customerID, activeOn, excludeConverted).stream().filter(l -> l.getProduct().getID() == productID)
                .forEach(l -> l.getProduct().getAllProductSizes().forEach(s -> {
                    if (sizesFromProductWhenStar && "*".equals(s.getCode())) {
                        sizes.addAll(withoutStar(productSizes(productID)));
                    } else {
                        sizes.add(s);
                    }
                }));
        return out(sizeDefinitions(sizes));
    }

    /** The contract sizes of today; productSizes is the client's own map of the product's sizes. */
    @Override
    public List<SizeDefinition> getAllProductContractSizes(long customerID, long productID,
            boolean sizesFromProductWhenStar, long distributionPointID, boolean excludeConvertedPlpc,
            long finishingMethodID, Map<Long, ProductSize> productSizes) {
        return contractSizes(customerID, productID, today(), sizesFromProductWhenStar, excludeConvertedPlpc);
    }

    @Override
    public List<SizeDefinition> getAllProductContractSizes(long customerID, long productID,
            boolean sizesFromProductWhenStar, long distributionPointID, boolean excludeConvertedPlpc,
            long finishingMethodID, long deliveryDate) {
        return contractSizes(customerID, productID, day(deliveryDate), sizesFromProductWhenStar,
                excludeConvertedPlpc);
    }

    @Override
    public List<SizeDefinition> getAllProductContractSizesFast(long customerID, long productID) {
        return contractSizes(customerID, productID, today(), true, false);
    }

    /** The contract sizes that are also in the price list of priceListCustomerID (relation "priceList"). */
    @Override
    public List<SizeDefinition> getProdContractSizeDefInPriceListPerCustomer(long customerID, long productID,
            long priceListCustomerID, long finishingMethodID) {
        Set<Long> inPriceList = store.linked("priceList", priceListCustomerID);
        return contractSizes(customerID, productID, today(), true, false).stream()
                .filter(s -> inPriceList.contains(s.getID())).collect(Collectors.toList());
    }

    /** The product's sizes that the relation "cogPrice" links from the product. */
    @Override
    public List<SizeDefinition> getAllSizesWithCOGPrice(long productID) {
        return linkedSizes("cogPrice", productID, productID);
    }

    /** The garments that the relation "contract" links from the contract. */
    @Override
    public List<Product> getAvailableMerchandiseGarmentsForContract(long contractID) {
        return garments(linkedProducts("contract", contractID), true);
    }

    @Override
    public Map<Long, ProductSize> getProductAllSizes(long productID) {
        Map<Long, ProductSize> sizes = new LinkedHashMap<>();
        productSizes(productID).forEach(s -> sizes.put(s.getID(), s));
        return Store.copy(sizes);
    }
}
