/*
 * Presents ContainerRepairType objects as an eleven-column table: code, localized description,
 * repair type group, times, active flag and audit user and timestamp data. The public constants
 * are the column indexes that every switch below keys on. getColumnClass tells renderers which
 * type getValueAt returns for each column. getColumnProperty and the string overload of
 * getColumnName map between indexes and property strings, so headers stay localized through the
 * resource bundle either way.
 */
package obvatia.forms.scan;

import obvatia.bl.scan.ContainerRepairType;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.sql.Timestamp;

public class ContainerRepairTypeTableModel extends ABSPOTableModel {

    /**
     * These values are the cases of every switch in this class; COLUMNS_COUNT must stay one past
     * the highest index.
     */
    public static final int COLUMN_CODE = 0;
    public static final int COLUMN_DESCRIPTION = 1;
    public static final int COLUMN_REPAIR_TYPE_GROUP_DESC = 2;
    public static final int COLUMN_DEFAULT_TIME = 3;
    public static final int COLUMN_ACTIVE = 4;
    public static final int COLUMN_REPAIR_TYPE_GROUP_CODE = 5;
    public static final int COLUMN_TIME_INCREMENT = 6;
    public static final int COLUMN_SYSTEM_USER = 7;
    public static final int COLUMN_TIMESTAMP = 8;
    public static final int COLUMN_CREATION_SYSTEM_USER = 9;
    public static final int COLUMN_CREATION_TIMESTAMP = 10;
    private static final int COLUMNS_COUNT = 11;
    /**
     * Transient, so it is not serialized with the model; the constructor loads it.
     */
    private transient ABSResourceBundle res;

    public ContainerRepairTypeTableModel() {
        super();
        res = ABSResourceBundle.getBundle("ContainerRepairType_Res");

    }

    @Override
    public int getColumnCount() {
        // Fixed at eleven regardless of row content.
        return COLUMNS_COUNT;
    }

    @Override
    public String getColumnName(int column) {
        // Each header comes from the ContainerRepairType_Res bundle, so wording follows the user's
        // locale; indexes outside 0 to 10 give null.
        switch (column) {
            case COLUMN_CODE:
                return res.getString("lblCode");
            case COLUMN_DESCRIPTION:
                return res.getString("lblDescription");
            case COLUMN_REPAIR_TYPE_GROUP_DESC:
                return res.getString("lblRepairTypeGroup");
            case COLUMN_DEFAULT_TIME:
                return res.getString("lblDefaultTime");
            case COLUMN_ACTIVE:
                return res.getString("lblActive");
            case COLUMN_REPAIR_TYPE_GROUP_CODE:
                return res.getString("lblRepairTypeGroupCode");
            case COLUMN_TIME_INCREMENT:
                return res.getString("lblTimeIncrements");
            case COLUMN_SYSTEM_USER:
                return res.getString("lblSystemUser");
            case COLUMN_TIMESTAMP:
                return res.getString("lblTimestamp");
            case COLUMN_CREATION_SYSTEM_USER:
                return res.getString("lblCreationSystemUser");
            case COLUMN_CREATION_TIMESTAMP:
                return res.getString("lblCreationTimestamp");
            default:
                return null;
        }
    }

    /**
     * Accepts exactly the strings getColumnProperty returns, compared case-sensitively; audit
     * columns 7 to 10 have no property string, so no string reaches them and unknown strings give
     * null. A null argument throws at the first equals call, unlike the constant-first comparison
     * used for active.
     */
    @Override
    public String getColumnName(String columnProperty) {
        if (columnProperty.equals("code")) {
            return getColumnName(COLUMN_CODE);
        } else if ("active".equals(columnProperty)) {
            return getColumnName(COLUMN_ACTIVE);
        } else if (columnProperty.equals("Description")) {
            return getColumnName(COLUMN_DESCRIPTION);
        } else if (columnProperty.equals("Repair Type Group Description")) {
            return getColumnName(COLUMN_REPAIR_TYPE_GROUP_DESC);
        } else if (columnProperty.equals("Default Time")) {
            return getColumnName(COLUMN_DEFAULT_TIME);
        } else if (columnProperty.equals("Repair Type Group Code")) {
            return getColumnName(COLUMN_REPAIR_TYPE_GROUP_CODE);
        } else if (columnProperty.equals("Time Increment")) {
            return getColumnName(COLUMN_TIME_INCREMENT);
        } else {
            return null;
        }
    }

    @Override
    public Class<?> getColumnClass(int col) {
        // Code, description and both user columns are text, although the description value is an
        // object, not a string.
        switch (col) {
            case COLUMN_CODE:
            case COLUMN_DESCRIPTION:
            case COLUMN_REPAIR_TYPE_GROUP_DESC:
            case COLUMN_SYSTEM_USER:
            case COLUMN_REPAIR_TYPE_GROUP_CODE:
            case COLUMN_CREATION_SYSTEM_USER:
                return String.class;
            case COLUMN_ACTIVE:
                return Boolean.class;
            case COLUMN_DEFAULT_TIME:
            case COLUMN_TIME_INCREMENT:
                return Integer.class;
            case COLUMN_TIMESTAMP:
            case COLUMN_CREATION_TIMESTAMP:
                return Timestamp.class;
            // Unlisted indexes fall back to String.
            default:
                return String.class;
        }
    }

    @Override
    public Object getValueAt(int row, int col) {

        ContainerRepairType crt = (ContainerRepairType) (getObjectAt(row));
        switch (col) {
            case COLUMN_CODE:
                return crt.getCode();
            case COLUMN_DESCRIPTION:
                // Returns the description object itself, not its text, unlike the combo model,
                // which unwraps it or shows an empty string.
                return crt.getDescription(ABSSettings.getCurrentLanguage());
            case COLUMN_REPAIR_TYPE_GROUP_DESC:
                // Both group columns read through the repair type's group object.
                return crt.getRepairTypeGroup().getDescription(ABSSettings.getCurrentLanguage());
            case COLUMN_DEFAULT_TIME:
                return crt.getDefaultTime();
            case COLUMN_ACTIVE:
                return crt.isActive();
            case COLUMN_REPAIR_TYPE_GROUP_CODE:
                return crt.getRepairTypeGroup().getCode();
            case COLUMN_TIME_INCREMENT:
                return crt.getTimeIncrement();
            case COLUMN_SYSTEM_USER:
                // Resolves the stored user ID to a name through the app server on each cell read,
                // so rendering a column makes one lookup per row.
                return ProxyAppServer.getInstance().getSysUserName(crt.getSystemUserID());
            case COLUMN_TIMESTAMP:
                return crt.getTimestamp();
            case COLUMN_CREATION_SYSTEM_USER:
                // Same lookup as the system user column, but for the user who created the record.
                return ProxyAppServer.getInstance().getSysUserName(crt.getCreationSystemUserID());
            case COLUMN_CREATION_TIMESTAMP:
                return crt.getCreationTimestamp();
            default:
                return null;
        }
    }

    @Override
    public String getColumnProperty(int col) {
        // Audit columns 7 to 10 have no property string and return null, as do unknown indexes.
        switch (col) {
            case COLUMN_CODE:
                return "code";
            case COLUMN_DESCRIPTION:
                return "Description";
            case COLUMN_REPAIR_TYPE_GROUP_DESC:
                return "Repair Type Group Description";
            case COLUMN_DEFAULT_TIME:
                return "Default Time";
            case COLUMN_ACTIVE:
                return "active";
            case COLUMN_REPAIR_TYPE_GROUP_CODE:
                return "Repair Type Group Code";
            case COLUMN_TIME_INCREMENT:
                return "Time Increment";
            default:
                return null;
        }
    }

}
