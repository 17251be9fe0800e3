/*
 * Maps a container repair history and a column index to the value a table cell shows, with one
 * switch case for each column from 0 to 19. A related object that is null gives a null cell
 * instead of an exception. Descriptions of the container type and repair type are looked up in the
 * language given at construction.
 */
package obvatia.bl.scan;

import obvatia.bl.MLDescription;
import obvatia.bl.POCodeMLDescription;
import obvatia.bl.customer.Language;
import obvatia.proxy.ProxyAppServer;

import java.sql.Date;

/**
 * The cell values of a container repair history row, columns 0 to 19, descriptions in the helper's language.
 */
public class ContainerRepairHistoryTableRowHelper {

    /**
     * May be null. In that case every description lookup finds nothing, and columns 9 and 10 come
     * out null.
     */
    private final Language language;

    public ContainerRepairHistoryTableRowHelper(Language language) {
        this.language = language;
    }

    public Object getValueAtColumn(ContainerRepairHistory crh, int col) {
        switch (col) {
            case 0:
                // Turns the repair time into a java.sql.Date with the same milliseconds, so the
                // cell prints as a date only.
                return crh.getRepairTimestamp() == null ? null : new Date(crh.getRepairTimestamp().getTime());
            case 1:
                // The long number is boxed, so the cell holds a Long.
                return crh.getCustomer() == null ? null : crh.getCustomer().getNumber();
            case 2:
                return crh.getCustomer() == null ? null : crh.getCustomer().getName();
            case 3:
                return crh.getContainer() == null ? null : crh.getContainer().getPrimaryID();
            case 4:
                return crh.getContainerType() == null ? null : crh.getContainerType().getCode();
            case 5:
                return crh.getContainerRepairType() == null ? null : crh.getContainerRepairType().getCode();
            case 6:
                // Primitive fields box here and are never null.
                return crh.getQuantity();
            case 7:
                return crh.getStatus();
            case 8:
                return crh.getAmount();
            case 9:
                return description(crh.getContainerType());
            case 10:
                return description(crh.getContainerRepairType());
            case 11:
                return crh.getCostCenter() == null ? null : crh.getCostCenter().getCode();
            case 12:
                return crh.getCostCenter() == null ? null : crh.getCostCenter().getDescription();
            case 13:
                return crh.getUnitPrice();
            case 14:
                return crh.getPricePerMinute();
            case 15:
                return crh.getCalculatedMinutes();
            case 16:
                return crh.getDistributionPoint() == null ? null : crh.getDistributionPoint().getDistributionPointNumber();
            case 17:
                return crh.getDistributionPoint() == null ? null : crh.getDistributionPoint().getDescription();
            case 18:
                // Asks the ProxyAppServer singleton for the creating user's name each time this
                // cell is read.
                return ProxyAppServer.getInstance().getSysUserName(crh.getCreationSystemUserID());
            case 19:
                // The inherited last-change time, unlike the repair time in column 0.
                return crh.getTimestamp();
            default:
                // Any index outside 0 to 19, including negative ones, yields null.
                return null;
        }
    }

    private String description(POCodeMLDescription po) {
        // Null when the object is missing or has no description in the helper's language.
        MLDescription d = po == null ? null : po.getDescription(language);
        return d == null ? null : d.getDescription();
    }
}
