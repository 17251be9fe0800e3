package obvatia.models;

import obvatia.bl.MLDescription;
import obvatia.bl.POCodeMLDescription;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSPOTableModel;

/**
 * Combo model of objects with a code and descriptions per language (products, sizes, ...): the
 * code, then the description in the current language (empty when it has none there).
 */
public class POCodeMLDescriptionTableModel extends ABSPOTableModel {

    /**
     * With false only the description column is shown.
     */
    private final boolean showCode;

    public POCodeMLDescriptionTableModel(boolean showCode) {
        this.showCode = showCode;
    }

    @Override
    public int getColumnCount() {
        return showCode ? 2 : 1;
    }

    @Override
    public Object getValueAt(int row, int col) {
        POCodeMLDescription po = (POCodeMLDescription) getObjectAt(row);
        if (showCode && col == 0) {
            return po.getCode();
        }
        MLDescription description = po.getDescription(ABSSettings.getCurrentLanguage());
        return description != null ? description.getDescription() : "";
    }
}
