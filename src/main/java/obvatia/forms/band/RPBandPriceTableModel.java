/*
 * Table model listing band prices, one RPBandPrice per row, across 13 columns that combine
 * product, size definition, finishing method and band codes with price, start date and audit
 * fields. Each cell is read from the row object on demand by walking into its related objects.
 * Description columns use the current language from ABSSettings, and user columns resolve IDs to
 * names through the application server.
 */
package obvatia.forms.band;

import obvatia.bl.price.band.RPBandPrice;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.sql.Date;
import java.sql.Timestamp;

public class RPBandPriceTableModel extends ABSPOTableModel
{

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("GeneralPriceList_Res");


  public int getColumnCount()
  {
    // All four column switches must keep to these 13 indexes, 0 to 12.
    return 13;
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
        return res.getString("Size_Code");
      case 3:
        return res.getString("Finish_Method_Code");
      case 4:
        return res.getString("Band");
      case 5:
        return res.getString("Price");
      case 6:
        return res.getString("Start_Date");
      case 7:
        return res.getString("System_user");
      case 8:
        return res.getString("Timestamp");
      case 9:
        return res.getString("colCreationUser");
      case 10:
        return res.getString("colCreationTimestamp");
      case 11:
        return res.getString("Size_Descr");
      case 12:
        return res.getString("Finish_Method_Descr");
    }

    return null;
  }

  /**
   * Only columns 0, 2, 3, 5, 6, 9 and 10 have a property name; the descriptions, band code,
   * last-change user and last-change timestamp return null.
   */
  public String getColumnProperty(int col)
  {
    switch (col)
    {
      case 0:
        return "Code";
      case 2:
        return "Size Code";
      case 3:
        return "Finishing Method Code";
      case 5:
        return "Price";
      case 6:
        return "Start Date";
      case 9:
        return "creationuser_id";
      case 10:
        return "creationtimestamp";
    }

    return null;
  }

  /**
   * Price is Double, start date is java.sql.Date, both timestamps are Timestamp, and every other
   * column, including the user names, is String.
   */
  public Class<?> getColumnClass(int col)
  {
    switch (col)
    {
      case 5:
        return Double.class;
      case 6:
        return Date.class;
      case 8:
        return Timestamp.class;
      case 10:
        return Timestamp.class;
      default:
        return String.class;
    }
  }

  public Object getValueAt(int rowIndex, int columnIndex)
  {
    RPBandPrice bandPrice = (RPBandPrice) getObjectAt(rowIndex);
    switch (columnIndex)
    {
      case 0:
        return bandPrice.getProduct().getCode();
      case 1:
        // The description is looked up per call in the current language, so a language change in
        // ABSSettings shows up here and in columns 11 and 12 on the next read.
        return bandPrice.getProduct().getDescription(ABSSettings.getCurrentLanguage()).getDescription();
      case 2:
        return bandPrice.getSizeDefinition().getCode();
      case 3:
        return bandPrice.getFinishingMethod().getCode();
      case 4:
        return bandPrice.getGeneralPriceListRPBand().getCode();
      case 5:
        return bandPrice.getPrice();
      case 6:
        return bandPrice.getStartDate();
      case 7:
        // Columns 7 and 9 each make a server lookup per cell read to turn the stored user ID into
        // a name.
        return ProxyAppServer.getInstance().getSysUserName(bandPrice.getSystemUserID());
      case 8:
        return bandPrice.getTimestamp();
      case 9:
        return ProxyAppServer.getInstance().getSysUserName(bandPrice.getCreationUserID());
      case 10:
        return bandPrice.getCreationTimestamp();
      case 11:
        return bandPrice.getSizeDefinition().getDescription(ABSSettings.getCurrentLanguage()).getDescription();
      case 12:
        return bandPrice.getFinishingMethod().getDescription(ABSSettings.getCurrentLanguage()).getDescription();
    }
    // Any index outside 0 to 12 yields an empty string.
    return "";
  }


}
