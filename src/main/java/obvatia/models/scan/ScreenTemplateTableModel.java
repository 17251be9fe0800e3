/*
 * Backs a seven-column table of ScreenTemplate records: code, description, usage, active flag,
 * default flag, system user ID and timestamp. The usage cell is not the stored value. It is turned
 * into a display label through the UsageType enum of ScreenTemplateUsageComboBox, while
 * getColumnProperty still reports it as USAGE. Value, header and class lookups share one index
 * order. Property keys exist only for columns 0 to 4.
 */
package obvatia.models.scan;

import obvatia.bl.scan.ScreenTemplate;
import obvatia.forms.scan.ScreenTemplateUsageComboBox;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.sql.Timestamp;

public class ScreenTemplateTableModel extends ABSPOTableModel {

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("ScreenTemplate_Res");




  @Override
  public int getColumnCount() {
    return 7;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    // The cast assumes each row object is a ScreenTemplate; any other type throws
    // ClassCastException.
    ScreenTemplate screenTemplate = (ScreenTemplate) this.getObjectAt(rowIndex);
    switch (columnIndex) {
      case 0:
        return screenTemplate.getCode();
      case 1:
        return screenTemplate.getDescription();
      case 2:
        // Usage is stored as a code, and getLabelByCode turns it into text. This is why
        // getColumnClass declares column 2 as String.
        return ScreenTemplateUsageComboBox.UsageType.getLabelByCode(screenTemplate.getUsage());
      case 3:
        return screenTemplate.isActive();
      case 4:
        // Columns 3 and 4 return flags and are declared Boolean, so a JTable shows them as check
        // boxes by default.
        return screenTemplate.isDefaultTemplate();
      case 5:
        // The raw system user ID is returned here; getColumnClass declares this column as String.
        return screenTemplate.getSystemUserID();
      case 6:
        return screenTemplate.getTimestamp();
      default:
        return null;
    }
  }

  @Override
  public String getColumnName(int column) {
    switch (column) {
      case 0:
        return res.getString("lblCode");
      case 1:
        return res.getString("colDesc");
      case 2:
        return res.getString("colUsage");
      case 3:
        return res.getString("colActive");
      case 4:
        return res.getString("lbldefault");
      case 5:
        return res.getString("colSystem_User_ID");
      case 6:
        return res.getString("colTimestamp");
      default:
        // An unknown column gets an empty header, while getValueAt returns null.
        return "";
    }
  }

  @Override
  public Class<?> getColumnClass(int col) {
    switch (col) {
      case 0:
        return String.class;
      case 1:
        return String.class;
      case 2:
        return String.class;
      case 3:
        return Boolean.class;
      case 4:
        return Boolean.class;
      case 5:
        return String.class;
      case 6:
        return Timestamp.class;
      default:
        return String.class;
    }
  }

  @Override
  public String getColumnProperty(int col) {
    switch (col) {
      case 0:
        return "CODE";
      case 1:
        return "DESCRIPTION";
      case 2:
        return "USAGE";
      case 3:
        return "ACTIVE";
      case 4:
        return "DEFAULT TEMPLATE";
      // The user ID and timestamp columns, and any other index, have no property key.
      default:
        return null;
    }
  }
}
