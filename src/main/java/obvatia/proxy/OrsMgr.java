/*
 * Declares a single server call, which returns a list of ProductORPack.
 */
package obvatia.proxy;

import obvatia.bl.ors.ProductORPack;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface OrsMgr {

    List<ProductORPack> getAllORProductsMinimalInfo() throws ServerArchipelException;
}
