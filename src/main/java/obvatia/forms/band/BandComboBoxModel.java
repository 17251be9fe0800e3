/*
 * Supplies a two-column code and description view of price list band rows, with column 0 the band
 * code and column 1 its description.
 */
package obvatia.forms.band;

import obvatia.bl.price.band.GeneralPriceListRPBand;
import obvatia.swing.table.ABSCodeDescriptionTableModel;

public class BandComboBoxModel extends ABSCodeDescriptionTableModel
{
  public Object getValueAt(int row, int col)
  {
    GeneralPriceListRPBand gpb = (GeneralPriceListRPBand) getObjectAt(row);
    switch (col)
    {
      case 0:
        return gpb.getCode();
      case 1:
        return gpb.getDescription();
    }

    // Any other column index yields null.
    return null;
  }
}
