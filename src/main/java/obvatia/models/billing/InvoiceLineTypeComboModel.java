package obvatia.models.billing;

import obvatia.bl.billing.InvoiceLineType;
import obvatia.models.POCodeMLDescriptionTableModel;

/**
 * Two-column combo model: the invoice line type's number and its description in the current
 * language (empty when it has none there).
 */
public class InvoiceLineTypeComboModel extends POCodeMLDescriptionTableModel {

    public InvoiceLineTypeComboModel() {
        super(true);
    }

    @Override
    public Object getValueAt(int row, int col) {
        return col == 0 ? ((InvoiceLineType) getObjectAt(row)).getType() : super.getValueAt(row, col);
    }
}
