/*
 * Server calls that list the products of a general price list and the size definitions it holds
 * for one product; both may throw ServerArchipelException.
 */
package obvatia.proxy;

import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface RevenuePriceBandMgr {

    List<Product> getProductsForGeneralPriceList(long generalPriceListID) throws ServerArchipelException;

    List<SizeDefinition> getSizesForGeneralPriceList(long generalPriceListID, long productID) throws ServerArchipelException;
}
