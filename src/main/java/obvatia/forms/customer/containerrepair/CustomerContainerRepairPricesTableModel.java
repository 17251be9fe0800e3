/*
 * Table model for the container repair price panel, whose rows are either general price list
 * prices or customer-specific prices. getValueAt checks each row's type and hands it to one of two
 * static readers that map the shared column constants to that type's getters. The general price
 * list code and description columns are filled only for general rows and are null for
 * customer-specific ones. Header names come from the PriceListPerCustomer_Res bundle loaded in the
 * constructor.
 */
package obvatia.forms.customer.containerrepair;

import obvatia.bl.MLDescription;
import obvatia.bl.price.CustomerContainerRepPrice;
import obvatia.bl.price.GeneralContainerRepPrice;
import obvatia.bl.price.GenericPrice;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.sql.Date;
import java.sql.Timestamp;

public class CustomerContainerRepairPricesTableModel extends ABSPOTableModel {

    /**
     * Model column indexes, also used by the panel's column model and cell renderers; the panel
     * shows only COLUMN_CODE to COLUMN_START_DATE.
     */
    public static final int COLUMN_CODE = 0;
    public static final int COLUMN_DESCRIPTION = 1;
    public static final int COLUMN_PRICE = 2;
    public static final int COLUMN_PRICE_PER_MINUTE = 3;
    public static final int COLUMN_START_DATE = 4;
    public static final int COLUMN_SYSTEM_USER = 5;
    public static final int COLUMN_TIMESTAMP = 6;
    public static final int COLUMN_PRIORITY = 7;
    public static final int COLUMN_GENERAL_PRICELIST_CODE = 8;
    public static final int COLUMN_GENERAL_PRICELIST_DESC = 9;
    public static final int COLUMN_CREATION_USER_ID = 10;
    public static final int COLUMN_CREATION_TIMESTAMP = 11;

    /**
     * Must stay one greater than the highest column index, 11.
     */
    private static final int COLUMNS_COUNT = 12;

    private transient ABSResourceBundle res;

    public CustomerContainerRepairPricesTableModel() {
        res = ABSResourceBundle.getBundle("PriceListPerCustomer_Res");
    }

    @Override
    public int getColumnCount() {
        return COLUMNS_COUNT;
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
            case COLUMN_CODE:
                return res.getString("Code");
            case COLUMN_DESCRIPTION:
                return res.getString("Description");
            case COLUMN_PRICE:
                return res.getString("Price");
            case COLUMN_PRICE_PER_MINUTE:
                return res.getString("Price/Minute");
            case COLUMN_START_DATE:
                return res.getString("Start_date");
            case COLUMN_SYSTEM_USER:
                return res.getString("System_user");
            case COLUMN_TIMESTAMP:
                return res.getString("Timestamp");
            case COLUMN_PRIORITY:
                return res.getString("colPriority");
            case COLUMN_GENERAL_PRICELIST_CODE:
                return res.getString("colGenericPriceListCode");
            case COLUMN_GENERAL_PRICELIST_DESC:
                return res.getString("colGenericPriceListDesc");
            case COLUMN_CREATION_USER_ID:
                return res.getString("colCreationUser");
            case COLUMN_CREATION_TIMESTAMP:
                return res.getString("colCreationTimestamp");
            default:
                // Indexes outside 0 to 11 get a null header.
                return null;
        }
    }

    @Override
    public Class<?> getColumnClass(int col) {
        switch (col) {
            case COLUMN_PRICE:
            case COLUMN_PRICE_PER_MINUTE:
                // Prices report Double so the table can treat them as numbers; the panel also
                // formats them with its amount renderer.
                return Double.class;
            case COLUMN_START_DATE:
                return Date.class;
            case COLUMN_TIMESTAMP:
            case COLUMN_CREATION_TIMESTAMP:
                return Timestamp.class;
            case COLUMN_PRIORITY:
                return Integer.class;
            default:
                // The code, description, user and price list columns fall back to String.
                return String.class;
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        GenericPrice genericPrice = (GenericPrice) getObjectAt(rowIndex);
        // Any row that is not a general price is cast to CustomerContainerRepPrice, so a row of
        // another type would throw ClassCastException.
        if (genericPrice instanceof GeneralContainerRepPrice) {
            return getValueAtForGeneralPrice((GeneralContainerRepPrice) genericPrice, columnIndex);
        } else {
            return getValueAtForCustomerSpecificPrice((CustomerContainerRepPrice) genericPrice, columnIndex);
        }
    }

    private static Object getValueAtForGeneralPrice(GeneralContainerRepPrice generalPrice, int columnIndex) {
        switch (columnIndex) {
            case COLUMN_CODE:
                return generalPrice.getContainerRepairType().getCode();
            case COLUMN_DESCRIPTION:
                // Looked up in the current UI language; a missing translation shows an empty
                // string.
                MLDescription description = generalPrice.getContainerRepairType().getDescription(ABSSettings.getCurrentLanguage());
                return description != null ? description.getDescription() : "";
            case COLUMN_PRICE:
                return generalPrice.getPrice();
            case COLUMN_PRICE_PER_MINUTE:
                return generalPrice.getPricePerMinute();
            case COLUMN_START_DATE:
                return generalPrice.getStartDate();
            case COLUMN_SYSTEM_USER:
                // The user ID is turned into a name through the app server on every call.
                return ProxyAppServer.getInstance().getSysUserName(generalPrice.getSystemUserID());
            case COLUMN_TIMESTAMP:
                return generalPrice.getTimestamp();
            case COLUMN_PRIORITY:
                return generalPrice.getPriority();
            case COLUMN_GENERAL_PRICELIST_CODE:
                // Expects every general price to have a general price list; a null one would throw
                // here.
                return generalPrice.getGeneralPriceList().getCode();
            case COLUMN_GENERAL_PRICELIST_DESC:
                return generalPrice.getGeneralPriceList().getDescription();
            case COLUMN_CREATION_USER_ID:
                return ProxyAppServer.getInstance().getSysUserName(generalPrice.getCreationUserID());
            case COLUMN_CREATION_TIMESTAMP:
                return generalPrice.getCreationTimestamp();
            default:
                return null;
        }
    }

    /**
     * Same mapping as for general prices, except that the general price list columns fall to
     * default and return null.
     */
    private static Object getValueAtForCustomerSpecificPrice(CustomerContainerRepPrice customerPrice, int columnIndex) {
        switch (columnIndex) {
            case COLUMN_CODE:
                return customerPrice.getContainerRepairType().getCode();
            case COLUMN_DESCRIPTION:
                MLDescription description = customerPrice.getContainerRepairType().getDescription(ABSSettings.getCurrentLanguage());
                return description != null ? description.getDescription() : "";
            case COLUMN_PRICE:
                return customerPrice.getPrice();
            case COLUMN_PRICE_PER_MINUTE:
                return customerPrice.getPricePerMinute();
            case COLUMN_START_DATE:
                return customerPrice.getStartDate();
            case COLUMN_SYSTEM_USER:
                return ProxyAppServer.getInstance().getSysUserName(customerPrice.getSystemUserID());
            case COLUMN_TIMESTAMP:
                return customerPrice.getTimestamp();
            case COLUMN_PRIORITY:
                return customerPrice.getPriority();
            case COLUMN_CREATION_USER_ID:
                return ProxyAppServer.getInstance().getSysUserName(customerPrice.getCreationUserID());
            case COLUMN_CREATION_TIMESTAMP:
                return customerPrice.getCreationTimestamp();
            default:
                return null;
        }
    }
}
