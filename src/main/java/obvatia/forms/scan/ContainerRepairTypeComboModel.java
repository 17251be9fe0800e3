/*
 * Supplies a two-column view of ContainerRepairType rows for code-and-description selection:
 * column 0 is the code and column 1 the description in the current language.
 */
package obvatia.forms.scan;

import obvatia.bl.scan.ContainerRepairType;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSCodeDescriptionTableModel;

public class ContainerRepairTypeComboModel extends ABSCodeDescriptionTableModel {
    public ContainerRepairTypeComboModel() {
        super();
    }

    @Override
    public Object getValueAt(int row, int col) {

        ContainerRepairType crt = (ContainerRepairType) (getObjectAt(row));
        switch (col) {
            case 0:
                return crt.getCode();
            case 1:
                // A missing translation shows as empty text; any column past 1 yields null.
                if (crt.getDescription(ABSSettings.getCurrentLanguage()) != null) {
                    return crt.getDescription(ABSSettings.getCurrentLanguage()).getDescription();
                }
                return "";
            default:
                return null;
        }
    }

}
