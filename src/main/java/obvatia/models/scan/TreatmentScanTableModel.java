/*
 * Builds a table of TreatmentScan records with 19 fixed columns followed by one column for each
 * characteristic loaded from the garment manager. Every column method handles indices 0 to 18 in a
 * switch. Higher indices go through fromTableColumnToCharacteristicColumn, which subtracts
 * FIRST_COLUMN_NR_FOR_CHARS, checks the list bounds and returns -1 when no characteristic applies.
 * The characteristic list is fetched at most once, guarded by databaseRead, and both the
 * constructor and getColumnCount call that guarded loader. A characteristic's datatype code
 * decides its column class, which value field is read from the scan, and which renderer
 * getCellRendererForColumn returns.
 */
package obvatia.models.scan;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Language;
import obvatia.bl.garment.Characteristic;
import obvatia.bl.scan.TreatmentScan;
import obvatia.bl.scan.TreatmentScanCharacteristic;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.AmountCellRenderer;
import obvatia.swing.table.ScientificNumberCellRenderer;
import obvatia.util.ABSDouble;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.DefaultTableCellRenderer;

public class TreatmentScanTableModel extends ABSPOTableModel {

    /**
     * This equals the number of fixed columns (0–18), so characteristic i is shown at column 19 +
     * i.
     */
    public static final int FIRST_COLUMN_NR_FOR_CHARS = 19;
    ABSResourceBundle res = ABSResourceBundle.getBundle("MaintainTreatmentScanForm_Res");
    
    /**
     * This list stays null if the fetch throws. Every user checks for null and then treats it as
     * zero characteristic columns.
     */
    private List<Characteristic> characteristicsList;
    /**
     * Set after the first load attempt, whether it worked or failed, so a failed fetch is never
     * retried.
     */
    private boolean databaseRead;
    /**
     * Passed to getGarmentMgr when the characteristics are read.
     */
    private DTODialogInfo di;
    
    public TreatmentScanTableModel(DTODialogInfo di) {
        this.di = di;
        
        // Loading here means the number of dynamic columns is known before the table first asks
        // for it.
        readCharacteristicsFromDatabase();
    }
    
    @Override
    public Object getValueAt(int row, int col) {
        TreatmentScan treatmentscan = (TreatmentScan) this.getObjectAt(row);
        // The language is read on every call, so localized descriptions follow the current
        // setting.
        Language lang = ABSSettings.getCurrentLanguage();
        switch (col) {
            case 0:
                // The scan, its product and size definition links, and the treatment type are used
                // without checks, so they must be non-null. The customer, route, wearer and
                // distribution point links are optional, and when one is missing its cell is null.
                return treatmentscan.getScan().getPrimaryID();
            case 1:
                return treatmentscan.getScan().getScanTimestamp();
            case 2:
                return treatmentscan.getScan().getProductLink().getCode();
            case 3:
                // getDescription(lang) may return null when there is no text for the language; the
                // cell is then null.
                return treatmentscan.getScan().getProductLink().getDescription(lang) != null ?
                        treatmentscan.getScan().getProductLink().getDescription(lang).getDescription() : null;
            case 4:
                return treatmentscan.getScan().getSizeDefinitionLink().getCode();
            case 5:
                return treatmentscan.getScan().getCustomerLink() != null ? treatmentscan.getScan().getCustomerLink().getCustomerNumber():null;
            case 6:
                return treatmentscan.getScan().getCustomerLink() != null ? treatmentscan.getScan().getCustomerLink().getName() : null;
            case 7:
                return treatmentscan.getScan().getRoute() != null ? treatmentscan.getScan().getRoute().getRouteNumber() : null;
            case 8:
                return treatmentscan.getScan().getScanStation();
            case 9:
                // Each read of this cell asks the app server for the user name behind the scan's
                // system user ID.
                return ProxyAppServer.getInstance().getSysUserName(treatmentscan.getScan().getSystemUserID());
            case 10:
                return treatmentscan.getScan().getBathcnumber();
            case 11:
                return treatmentscan.getTreatmentType().getCode();
            case 12:
                return treatmentscan.getTreatmentDate();
            case 13:
                return treatmentscan.getScan().getSizeDefinitionLink().getDescription(lang) != null ?
                        treatmentscan.getScan().getSizeDefinitionLink().getDescription(lang).getDescription() : null;
            case 14:
                return treatmentscan.getScan().getWearerEmploymentLink() != null ?
                        treatmentscan.getScan().getWearerEmploymentLink().getWearerNumber() : null;
            case 15:
                return treatmentscan.getScan().getWearerEmploymentLink() != null
                        ? treatmentscan.getScan().getWearerEmploymentLink().getWearerName() : null;
            case 16:
                return treatmentscan.getScan().getDistributionPointLink() != null ? 
                        treatmentscan.getScan().getDistributionPointLink().getDistributionPointNumber() : null;
            case 17:
                return treatmentscan.getScan().getDistributionPointLink() != null 
                        ? treatmentscan.getScan().getDistributionPointLink().getDescription() : null;
            case 18:
                return treatmentscan.getTreatmentType().getDescription(lang) != null ?
                        treatmentscan.getTreatmentType().getDescription(lang).getDescription() : null;
           default:
               // Columns from 19 onward are characteristic values.
               return getValueAtFromCharacteristics(treatmentscan, col);
        }
    }
    
    private Object getValueAtFromCharacteristics(TreatmentScan ts, int col) {
        // from col nr in model to col nr in characteristics list
        int newCol = fromTableColumnToCharacteristicColumn(col);
        if(newCol != -1) {
            return getValueAtFromCharacteristics(ts, characteristicsList.get(newCol));
        }
        return null;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        // All cells are read-only, including the characteristic columns.
        return false;
    }

    @Override
    public int getColumnCount() {
        // After the first attempt the loader only checks its flag. Example: three characteristics
        // give 19 + 3 = 22 columns, and a null list gives 19.
        readCharacteristicsFromDatabase();
        int chars = characteristicsList != null ? characteristicsList.size() : 0;
        return FIRST_COLUMN_NR_FOR_CHARS + chars;
    }

    @Override
    public String getColumnName(int col) {
        switch (col) {
            case 0:
                return res.getString("colIDCode");
            case 1:
                return res.getString("colScanDate");
            case 2:
                return res.getString("colProduct");
            case 3:
                return res.getString("colProductDesc");
            case 4:
                return res.getString("colSizeCode");
            case 5:
                return res.getString("colCustomer");
            case 6:
                return res.getString("colCustomerName");
            case 7:
                return res.getString("colRoute");
            case 8:
                return res.getString("colScanStation");
            case 9:
                return res.getString("colSysUserName");
            case 10:
                return res.getString("colBatchNumber");
            case 11:
                return res.getString("colTreatmentType");
            case 12:
                return res.getString("colTreatmentDate");
            case 13:
                return res.getString("colSizeDesc");
            case 14:
                return res.getString("colWearer");
            case 15:    
                return res.getString("colWearerName");
            case 16:
                return res.getString("colConsPoint");
            case 17:
                return res.getString("colConsPointDesc");
            case 18:
                return res.getString("colTreatmentTypeDesc");
           default:
               return getColumnNameFromCharacteristics(col);
        }
    }
    
    private String getColumnNameFromCharacteristics(int col) {
        // from col nr in model to col nr in characteristics list
        int newCol = fromTableColumnToCharacteristicColumn(col);
        if(newCol != -1) {
            return getColumnNameFromCharacteristics(characteristicsList.get(newCol));
        }
        // An index with no characteristic behind it gets an empty header.
        return "";
    }

    @Override
    public Class getColumnClass(int col) {
        switch (col) {
            case 0:
                return String.class;
            case 1:
                // Column 1 holds the scan timestamp, and column 12, the treatment date, is a date.
                // Customer, wearer and distribution point numbers are Long, and the route number
                // is Integer.
                return Timestamp.class;
            case 2:
                return String.class;
            case 3:
                return String.class;
            case 4:
                return String.class;
            case 5:
                return Long.class;
            case 6:
                return String.class;
            case 7:
                return Integer.class;
            case 8:
                return String.class;
            case 9:
                return String.class;
            case 10:
                return String.class;
            case 11:
                return String.class;
            case 12:
                return Date.class;
            case 13:
                return String.class;
            case 14:
                return Long.class;
            case 15:
                return String.class;
            case 16:
                return Long.class;
            case 17:
                return String.class;
            case 18:
                return String.class;
           default:
               return getColumnClassFromCharacteristics(col);
        }
    }
    
    private Class getColumnClassFromCharacteristics(int col) {
        // from col nr in model to col nr in characteristics list
        int newCol = fromTableColumnToCharacteristicColumn(col);
        if(newCol != -1) {
            return getColumnClassFromCharacteristic(characteristicsList.get(newCol));
        }
        // An index with no characteristic behind it defaults to String.
        return String.class;
    }

    @Override
    public String getColumnProperty(int col) {
        switch (col) {
            case 0:
                return "SCAN_PRIMARYID";
            case 1:
                return "SCAN_SCANTIMESTAMP";
            case 2:
                return "SCAN_PRODUCTCODE";
            case 3:
                // Columns 3, 9, 13 and 18 hold localized descriptions or the looked-up user name,
                // and none of them has a property key. Characteristic columns have no key either.
                return null;
            case 4:
                return "SCAN_SIZECODE";
            case 5:
                return "SCAN_CUSTOMERNUMBER";
            case 6:
                return "SCAN_CUSTOMERNAME";
            case 7:
                return "SCAN_ROUTENUMBER";
            case 8:
                return "SCAN_SCANSTATION";
            case 9:
                return null;
            case 10:
                return "SCAN_BATCHNUMBER";
            case 11:
                return "TREATMENTTYPE_CODE";
            case 12:
                return "TREATMENTDATE";
            case 13:
                return null;
            case 14:
                return "SCAN_WEARERNUMBER";
            case 15:
                return "SCAN_WEARERNAME";
            case 16:
                return "SCAN_DISTRIBPOINTNUMBER";
            case 17:
                return "SCAN_DISTRIBPOINTDESCRIPTION";
            case 18:
                return null;
           default:
               return null;
        }
    }
    
    // from col nr in model to col nr in characteristics list
    private int fromTableColumnToCharacteristicColumn(int col) {
        int newCol = col - FIRST_COLUMN_NR_FOR_CHARS;
        // A fixed column gives a negative index, and an index past the end of the list is out of
        // range. Both give -1, as does a null or empty list.
        if(characteristicsList != null && !characteristicsList.isEmpty()
                && newCol >= 0 && newCol < characteristicsList.size()) {
            return newCol;
        }
        return -1;
    }
    
    private String getColumnNameFromCharacteristics(Characteristic ch) {
        Language lang = ABSSettings.getCurrentLanguage();
        String desc = ch.getDescription(lang) == null ? null : ch.getDescription(lang).getDescription();
        // A blank description counts as missing, so the header is not left ending in a dash.
        // Example: code "PH" with description "Acid" gives "PH-Acid", and with a blank description
        // gives "PH".
        if (desc != null && "".equals(desc.trim())) {
            desc = null;
        }
        desc = ch.getCode() + (desc != null ? "-" + desc : "");
        
        return desc;
    }

    private Class getColumnClassFromCharacteristic(Characteristic ch) {
        // The declared class depends on the datatype code: 3 gives Date, 1 gives ABSDouble, and 4
        // and any other code give String.
        switch (ch.getDatatype()) {
            case 3: return Date.class;
            case 1: return ABSDouble.class;
            case 4: return String.class;
            default: return String.class;
        }
    }
    
    private Object getValueAtFromCharacteristics(TreatmentScan ts, Characteristic ch) {
        Object obj = null;
        List<TreatmentScanCharacteristic> tsChars = ts.getAllTreatmentScanCharacteristics();
        if(tsChars != null && !tsChars.isEmpty()) {
            Iterator<TreatmentScanCharacteristic> it = tsChars.iterator();
            boolean found = false;
            TreatmentScanCharacteristic tsc = null;
            // This is a linear search of the scan's own characteristics by ID, and it stops at the
            // first match. If nothing matches, or the list is null or empty, the result is null.
            while(it.hasNext() && !found) {
                tsc = it.next();
                if(tsc.getCharacteristic().getID() == ch.getID()) {
                    found = true;
                    switch (ch.getDatatype()) {
                        case 3:
                            obj = tsc.getDateValue();
                            break;
                        // Types 1 and 4 both read the number value. They differ only in their
                        // declared column class and in the renderer chosen for them.
                        case 1:
                            obj = tsc.getNumberValue();
                            break;
                        case 4:
                            obj = tsc.getNumberValue();
                            break;
                        default:
                            obj = tsc.getStringValue();
                    }
                }
            }
        }
        return obj;
    }
    
    private void readCharacteristicsFromDatabase() {
        if(!databaseRead) {
            try {
                // Any exception from the fetch goes to ExceptionHandler, and the model then
                // carries on with whatever list it holds.
                characteristicsList = ProxyAppServer.getInstance().getGarmentMgr(di).getAllCharacteristicsForMaintainTreatmentScans();
            } catch (Exception e) {
                ExceptionHandler.handle(e);
            }
            // The flag is set outside the try block, so it is set even after a failure.
            databaseRead = true;
        }
    }
    
    /**
     * A new renderer is built on each call. Type 1 gets an amount renderer using the
     * characteristic's decimal count, and type 4 gets a scientific-number renderer. Fixed columns
     * and all other types get null.
     */
    public DefaultTableCellRenderer getCellRendererForColumn(int col) {
        // from col nr in model to col nr in characteristics list
        int newCol = fromTableColumnToCharacteristicColumn(col);
        if(newCol != -1) {
            Characteristic ch = characteristicsList.get(newCol);
            switch (ch.getDatatype()) {
                case 1: 
                    AmountCellRenderer acr = new AmountCellRenderer();
                    acr.setFractionDigits(ch.getDecimals());
                    return acr;
                case 4: 
                    return new ScientificNumberCellRenderer();
            }            
        }
        return null;
    }

    @Override
    public String getDBColumnName(int columnIndex) {
        // Fixed columns are named by index, so column 7 becomes COLUMN_7. Characteristic columns
        // use the characteristic ID, so ID 42 becomes COLUMN_CH_42 at any position. An
        // out-of-range index gives null.
        if(columnIndex < FIRST_COLUMN_NR_FOR_CHARS) {
            return "COLUMN_" + columnIndex;
        }
        
        int newCol = fromTableColumnToCharacteristicColumn(columnIndex);
        if(newCol != -1) {
            return "COLUMN_CH_" + characteristicsList.get(newCol).getID();  
        }
        
        return null;
        
    }
}
