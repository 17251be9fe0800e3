/*
 * Single-column model for a price type combo box whose rows are Integer codes, each turned into a
 * localized label from the GeneralPriceList_Res bundle when displayed.
 */
package obvatia.forms.band;

import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

public class PriceTypeComboBoxModel extends ABSPOTableModel   {
  
  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("GeneralPriceList_Res");
  
  public Object getValueAt(int row, int col)
  {
      switch(col)
      {        
        case 0:
          // Codes 1, 2, 4 and 5 map to bundle labels; any other code, such as 3, shows as null,
          // and a row that is not an Integer fails the cast.
          switch(((Integer) getObjectAt(row)).intValue())
          {
            case 1:
              return res.getString("lblAll");
            case 2:
              return res.getString("lblCOGonly");
            case 4:
              return res.getString("lblSplitPrice");
            case 5:
              return res.getString("lblHeavySoil");
            default:
              return null;
          }
      }
      
      return null;
  }

  public int getColumnCount()
  {
    return 1;
  }

  public String getColumnName(int column)
  {
    if(column==0) return res.getString("Description");  
    return null;
  }
}
