/*
 * Table model that shows one customer's revenue price band per general price list, reading each
 * row from a DTOCustomerChangeRPBand: list code and description, current band, last change date,
 * lock end date and system user. Column headers come from the PriceListPerCustomer_Res bundle
 * loaded once in the constructor.
 */
package obvatia.forms.customer.band;

import obvatia.dto.price.band.DTOCustomerChangeRPBand;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.sql.Date;

public class CustomerRevenueBandsTableModel extends ABSPOTableModel {
    private transient ABSResourceBundle res;

    public CustomerRevenueBandsTableModel() {
        res = ABSResourceBundle.getBundle("PriceListPerCustomer_Res");
    }

    @Override
    public int getColumnCount() {
        // Six columns, matching cases 0 to 5 in getColumnName and getValueAt, so changing this
        // count means changing both switches as well.
        return 6;
    }

    @Override
    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            case 0:
                return res.getString("titlePrice_List");
            case 1:
                return res.getString("colGenericPriceListDesc");
            case 2:
                return res.getString("lblCurrentBand");
            case 3:
                return res.getString("lblLastChanged");
            case 4:
                return res.getString("lblLockedUntil");
            case 5:
                return res.getString("System_user");
            default:
                return "";
        }
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Columns 3 and 4 report java.sql.Date so the table can render and sort them as dates
        // rather than as text.
        if (columnIndex == 3 || columnIndex == 4 ) 
            return Date.class;
        else 
            return String.class;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

            // Every row object must be a DTOCustomerChangeRPBand, or this cast throws
            // ClassCastException.
            DTOCustomerChangeRPBand customerChangeRPBand = (DTOCustomerChangeRPBand) getObjectAt(rowIndex);
            switch (columnIndex) {
                case 0:
                    return customerChangeRPBand.getGeneralPriceListCode();
                case 1:
                    return customerChangeRPBand.getGeneralPriceListDescription();
                case 2:
                    return customerChangeRPBand.getCurrentBandCode();
                case 3:
                    return customerChangeRPBand.getLastBandChangedDate();
                case 4:
                    return customerChangeRPBand.getLockedUntil();
                case 5:
                    return customerChangeRPBand.getSystemUserName();
                default:
                    return null;
            }
    }
}
