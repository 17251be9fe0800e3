/*
 * Table model for general container repair prices, with one row per price and nine columns
 * addressed by the index constants below. Cell values come from each GeneralContainerRepPrice, its
 * repair type and, for the user columns, names looked up through ProxyAppServer, while column
 * titles come from the GeneralPriceList_Res bundle. checkAllActive decides which price per repair
 * type is in effect today and updates the last-active flags of that type's prices, and
 * checkDuplicate rejects a second price for the same type and start date. Adding or removing a row
 * recomputes the visible rows afterwards.
 */
package obvatia.forms.customer.containerrepair;

import obvatia.bl.IPOChild;
import obvatia.bl.price.GeneralContainerRepPrice;
import obvatia.bl.price.GenericPrice;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSPOActiveChildTableModel;
import obvatia.swing.table.TableModelConstraintException;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSResourceBundle;

import java.sql.Date;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

public class GeneralContainerRepairPriceTableModel extends ABSPOActiveChildTableModel {

    /**
     * Indices run contiguously from 0 up to NUMBER_OF_COLUMNS minus one, and every switch in this
     * class keys on them, so a new column needs a new constant, a case in each switch and a higher
     * count.
     */
    public static final int CODE             = 0;
    public static final int DESCRIPTION      = 1;
    public static final int PRICE            = 2;
    public static final int PRICE_PER_MINUTE = 3;
    public static final int START_DATE       = 4;
    public static final int SYSTEM_USER      = 5;
    public static final int TIMESTAMP        = 6;
    public static final int CREATION_USER_ID = 7;
    public static final int CREATION_TIMESTAMP = 8;
    public static final int NUMBER_OF_COLUMNS = 9;

    /**
     * Holds the localized column titles and the duplicate-price message.
     */
    private transient ABSResourceBundle res = ABSResourceBundle.getBundle("GeneralPriceList_Res");

    @Override
    public int getColumnCount() {
        return NUMBER_OF_COLUMNS;
    }

    @Override
    public String getColumnName(int column) {
        // An index outside 0 to 8 matches no case and gets a null title.
        switch (column) {
            case CODE:
                return (res.getString("Code")); //$NON-NLS-1$
            case DESCRIPTION:
                return (res.getString("Description")); //$NON-NLS-1$
            case PRICE:
                return (res.getString("Price")); //$NON-NLS-1$
            case PRICE_PER_MINUTE:
                return (res.getString("lblPricePerMinute_Text")); //$NON-NLS-1$
            case START_DATE:
                return (res.getString("Start_Date")); //$NON-NLS-1$
            case SYSTEM_USER:
                return (res.getString("System_user")); //$NON-NLS-1$
            case TIMESTAMP:
                return (res.getString("Timestamp")); //$NON-NLS-1$
            case CREATION_USER_ID: 
                return (res.getString("colCreationUser")); //$NON-NLS-1$
            case CREATION_TIMESTAMP:    
                return (res.getString("colCreationTimestamp")); //$NON-NLS-1$
        }
        return null;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Both price columns are numeric and both timestamp columns share Timestamp, while code,
        // description and the two user columns fall to String.
        switch (columnIndex) {
            case PRICE:
            case PRICE_PER_MINUTE:
                return Double.class;
            case START_DATE:
                return Date.class;
            case TIMESTAMP:
                return Timestamp.class;
            case CREATION_TIMESTAMP:
                return Timestamp.class;
            default:
                return String.class;
        }
    }

    @Override
    protected Object getValueAtColumn(IPOChild poChild, int col) {
        // Each row object is assumed to be a GeneralContainerRepPrice, and any other type fails
        // this cast.
        GeneralContainerRepPrice gcrp = (GeneralContainerRepPrice) poChild;
        switch (col) {
            case CODE:
                return (gcrp.getContainerRepairType().getCode());
            case DESCRIPTION:
                // The description is looked up in the current UI language, and a type with no
                // description in that language shows an empty cell instead of null.
                if (gcrp.getContainerRepairType().getDescription(ABSSettings.getCurrentLanguage()) != null) {
                    return (gcrp.getContainerRepairType().getDescription(ABSSettings.getCurrentLanguage()).getDescription());
                } else
                    return "";
            case PRICE:
                return (gcrp.getPrice());
            case PRICE_PER_MINUTE:
                return (gcrp.getPricePerMinute());
            case START_DATE:
                return (gcrp.getStartDate());
            case SYSTEM_USER:
                // The stored user ID becomes a display name through a ProxyAppServer call on every
                // read of this cell, and the creation user column below works the same way.
                return (ProxyAppServer.getInstance().getSysUserName(gcrp.getSystemUserID()));
            case TIMESTAMP:
                return (gcrp.getTimestamp());
            case CREATION_USER_ID:
                return (ProxyAppServer.getInstance().getSysUserName(gcrp.getCreationUserID()));
            case CREATION_TIMESTAMP:
                return (gcrp.getCreationTimestamp());
        }

        return null;
    }

    /**
     * Checks whether an object is active or not.
     */
    @Override
    public boolean checkAllActive(Object obj) {
        // A price counts as active only if it is in effect today and no other price of the same
        // repair type starts later and is already in effect today. For example, take prices
        // starting 10 days ago, 5 days ago and in 5 days. Checking the 10-day one returns false,
        // checking the 5-day one returns true and clears the flag on the 10-day one, and the
        // future price is not active yet and never blocks.
        GeneralContainerRepPrice gcrp = (GeneralContainerRepPrice) obj;

        // The rows are read as a list of prices so that this price can be compared with every
        // other price of the same repair type.
        List<GeneralContainerRepPrice> data = this.<GeneralContainerRepPrice>getDataArray();

        // check if there are active ones
        if (ABSDateUtils.compareSQLDates(gcrp.getStartDate(), Date.valueOf(LocalDate.now())) > 0 || data.stream().anyMatch(price -> price.getContainerRepairType().getID() == gcrp.getContainerRepairType().getID() && ABSDateUtils.compareSQLDates(price.getStartDate(), gcrp.getStartDate()) > 0
                && ABSDateUtils.compareSQLDates(price.getStartDate(), Date.valueOf(LocalDate.now())) <= 0)) {
            return false;
        } else {
            // Reached only when this price starts no later than today and no price of its type
            // starts between it and today.
            gcrp.setLastActiveDefinedPrice(true);
        }

        // this is the only active one, so earlier active prices of the same type are no longer the last active one
        data.stream()
                .filter(price -> price.getContainerRepairType().getID() == gcrp.getContainerRepairType().getID() && ABSDateUtils.compareSQLDates(price.getStartDate(), gcrp.getStartDate()) < 0
                        && ABSDateUtils.compareSQLDates(price.getStartDate(), Date.valueOf(LocalDate.now())) <= 0)
                .forEach(price -> price.setLastActiveDefinedPrice(false));

        // True describes this price alone, and the flags of other rows are changed only as a side
        // effect; prices of the same type that start after today keep their flags.
        return true;
    }

    @Override
    public void checkDuplicate(Object obj) throws TableModelConstraintException {
        GeneralContainerRepPrice gp = (GeneralContainerRepPrice) obj;

        // The rows are read as a list of prices so that the new price can be matched against them.
        List<GeneralContainerRepPrice> data = this.<GeneralContainerRepPrice>getDataArray();

        // check for a price with the same repair type and start date
        if (data.stream().anyMatch(price -> price.getContainerRepairType().getID() == gp.getContainerRepairType().getID() && ABSDateUtils.compareSQLDates(price.getStartDate(), gp.getStartDate()) == 0)) {
            throw new TableModelConstraintException(res.getString("msgDuplicatePrice")); //$NON-NLS-1$
        }
    }

    @Override
    public String getColumnProperty(int col) {
        // SYSTEM_USER and TIMESTAMP have no property name and return null, as does any unknown
        // index.
        switch (col) {
            case CODE:
                return "code";
            case DESCRIPTION:
                return "description";
            case PRICE:
                return "price";
            case PRICE_PER_MINUTE:
                return "priceperminute";    
            case START_DATE:
                return "startDate";
            case CREATION_USER_ID:
                return "creationuser_id";
            case CREATION_TIMESTAMP:
                return "creationtimestamp";
            default:
                return null;
        }
    }
    @Override
    public void addObject(Object obj) throws TableModelConstraintException {
        // Only the generic price type is needed to stamp the current system user and the local
        // clock time, and both are set before delegating so the base class receives an already
        // stamped object.
        GenericPrice genericPrice = (GenericPrice) obj;
        genericPrice.setCreationUserID(ProxyAppServer.getInstance().getCurrentSysUserID());
        genericPrice.setCreationTimestamp(Timestamp.valueOf(LocalDateTime.now()));
        super.addObject(obj);
        // The visible rows are recomputed only after the base class has added the object, and
        // removeRow below does the same after a deletion.
        updateVisibleRows();
    }

    @Override
    public void removeRow(int row) {
        super.removeRow(row);
        updateVisibleRows();
    }

}
