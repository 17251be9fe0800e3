/*
 * Declares a single server call, which loads plant invoice line types matching the given criteria.
 */
package obvatia.proxy;

import obvatia.bl.billing.PlantInvoiceLineType;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.List;

public interface BillingMgr {

    List<PlantInvoiceLineType> getAllPlantInvoiceLineTypes(SelectionCriteria criteria) throws ServerArchipelException;
}
