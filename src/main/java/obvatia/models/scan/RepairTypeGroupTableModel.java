/*
 * Shows RepairTypeGroup records as a five-column table: code, factory description, active flag,
 * system user ID and timestamp. getValueAt, getColumnName and getColumnClass all use this index
 * order. getColumnProperty gives property keys only for the first three columns and returns null
 * for the user ID and timestamp.
 */
package obvatia.models.scan;

import obvatia.bl.scan.RepairTypeGroup;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.sql.Timestamp;

public class RepairTypeGroupTableModel extends ABSPOTableModel {

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("RepairTypeGroup_Res");

  @Override
  public int getColumnCount() {
    return 5;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    // The cast assumes each row object is a RepairTypeGroup; any other type throws
    // ClassCastException.
    RepairTypeGroup repairtypegroup = (RepairTypeGroup) this.getObjectAt(rowIndex);
    switch (columnIndex) {
      case 0:
        return repairtypegroup.getCode();
      case 1:
        return repairtypegroup.getFactoryDescription();
      case 2:
        // The flag matches the Boolean class declared for column 2, so a JTable shows it as a
        // check box by default.
        return repairtypegroup.isActive();
      case 3:
        return repairtypegroup.getSystemUserID();
      case 4:
        return repairtypegroup.getTimestamp();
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
        return res.getString("colFactory_Desc");
      case 2:
        return res.getString("colActive");
      case 3:
        return res.getString("colSystem_User_ID");
      case 4:
        return res.getString("colTimestamp");
      default:
        // An unknown column gets an empty header, while getValueAt returns null for the same
        // index.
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
        return Boolean.class;
      case 3:
        // The system user ID column is typed Integer.
        return Integer.class;
      case 4:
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
        return "FACTORYDESCRIPTION";
      case 2:
        return "ACTIVE";
      default:
        return null;
    }
  }
}
