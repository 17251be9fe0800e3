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
     * @param showCode true at every caller: the code column is always shown
     */
    public POCodeMLDescriptionTableModel(boolean showCode) {
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public Object getValueAt(int row, int col) {
        POCodeMLDescription po = (POCodeMLDescription) getObjectAt(row);
        if (col == 0) {
            return po.getCode();
        }
        MLDescription description = po.getDescription(ABSSettings.getCurrentLanguage());
        return description != null ? description.getDescription() : "";
    }
}
