/*
 * Table model showing one price list band per row across six columns: code, description, daily
 * revenue threshold, active flag, system user name and timestamp. Headers come from the
 * GeneralPriceList_Res bundle, and getColumnClass marks the Double, Boolean and Timestamp columns
 * so the table can render them by type.
 */
package obvatia.forms.band;

import obvatia.bl.price.band.GeneralPriceListRPBand;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.sql.Timestamp;

public class GeneralPriceListRPBandTableModel extends ABSPOTableModel {

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("GeneralPriceList_Res");

  public int getColumnCount()
  {
    // Must match the cases in getColumnName, getColumnClass and getValueAt, which each cover
    // indexes 0 to 5.
    return 6;
  }

  public String getColumnName(int col)
  {
    switch (col)
    {
      case 0:
        return res.getString("Code");
      case 1:
        return res.getString("Description");
      case 2:
        return res.getString("DailyRevenueThreshold");
      case 3:
        return res.getString("Active");
      case 4:
        return res.getString("System_user");
      case 5:
        return res.getString("Timestamp");
    }

    return null;
  }

  public Class<?> getColumnClass(int col)
  {
    switch (col)
    {
      case 2:
        return Double.class;
      case 3:
        return Boolean.class;
      case 5:
        return Timestamp.class;
      default:
        return String.class;
    }
  }

  public Object getValueAt(int rowIndex, int columnIndex) {
    GeneralPriceListRPBand gplRPBand = (GeneralPriceListRPBand)getObjectAt(rowIndex);
    switch (columnIndex) {
      case 0:
        return gplRPBand.getCode();
      case 1:
        return gplRPBand.getDescription();
      case 2:
        return gplRPBand.getDailyRevenueThreshold();
      case 3:
        return gplRPBand.isActive();
      case 4:
        // The row stores only a user ID, so the name is fetched from the application server each
        // time this cell is read.
        return ProxyAppServer.getInstance().getSysUserName(gplRPBand.getSystemUserID());
      case 5:
        return gplRPBand.getTimestamp();
    }
    return "";
  }
}
