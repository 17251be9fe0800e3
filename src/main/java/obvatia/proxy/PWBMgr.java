/*
 * Declares server calls for residential items: product lists per customer, and rent products and
 * their size definitions for a customer at a date.
 */
package obvatia.proxy;

import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

public interface PWBMgr {

    List<Product> getAllProductsPerClientForResidentialItems(long customerID) throws ServerArchipelException;

    List<Product> getAllProductsPerCustomerForResidentialItems(long customerID) throws ServerArchipelException;

    /**
     * These two return ArrayList rather than List, and take the date as a long.
     */
    ArrayList<Product> loadResidentialRentProducts(long customerID, long date) throws ServerArchipelException;

    ArrayList<SizeDefinition> loadResidentialRentSizeDefinitionsForProduct(long customerID, long date, long productID)
            throws ServerArchipelException;
}
