package obvatia.models.billing;

import obvatia.bl.MLDescription;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSPOTableModel;

/**
 * Two-column combo model: the invoice line type's number and its description in the current
 * language (empty when it has none there).
 */
public class InvoiceLineTypeComboModel extends ABSPOTableModel {

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public Object getValueAt(int row, int col) {
        InvoiceLineType ilt = (InvoiceLineType) getObjectAt(row);
        if (col == 0) {
            return ilt.getType();
        }
        MLDescription description = ilt.getDescription(ABSSettings.getCurrentLanguage());
        return description != null ? description.getDescription() : "";
    }
}
