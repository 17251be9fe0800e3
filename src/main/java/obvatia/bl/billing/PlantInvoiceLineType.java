package obvatia.bl.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

/**
 * An invoice line type in use at a plant.
 */
public class PlantInvoiceLineType extends PersistentObject {

    private Plant plant;
    private InvoiceLineType invoiceLineType;

    public InvoiceLineType getInvoiceLineType() {
        return invoiceLineType;
    }
}
