/*
 * Adapts a list of ContainerRepairHistory rows to a fixed twenty-column Swing table. getValueAt
 * fetches the row object from the base class and hands cell extraction to a row helper.
 * getColumnName reads headers from a resource bundle, and getColumnClass gives the Java type of
 * each column, which a JTable uses to pick renderers and sort order. All three methods depend on
 * one shared column order: index 0 is the repair timestamp and 19 is the record timestamp.
 */
package obvatia.models.scan;

import obvatia.bl.scan.ContainerRepairHistory;
import obvatia.bl.scan.ContainerRepairHistoryTableRowHelper;
import obvatia.swing.ABSSettings;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.util.ABSResourceBundle;

import java.sql.Date;
import java.sql.Timestamp;

public class ContainerRepairHistoryTableModel extends ABSPOTableModel {

  private transient ABSResourceBundle res = ABSResourceBundle.getBundle("ContainerRepairHistory_Res");

  /**
   * The helper gets the language that is current when the model is created, and it keeps it. The
   * language is not read again for each cell.
   */
  private ContainerRepairHistoryTableRowHelper tableRowHelper = new ContainerRepairHistoryTableRowHelper(ABSSettings.getCurrentLanguage());

  @Override
  public Object getValueAt(int row, int col) {
    // The cast assumes every row object is a ContainerRepairHistory; any other type throws
    // ClassCastException.
    ContainerRepairHistory containerRepairHistory = (ContainerRepairHistory) this.getObjectAt(row);
    return tableRowHelper.getValueAtColumn(containerRepairHistory, col);
  }

  @Override
  public int getColumnCount() {
    // This fixed count must match the twenty header cases below and the column indices the row
    // helper answers.
    return 20;
  }

  @Override
  public String getColumnName(int col) {
    switch (col) {
      case 0:
        return res.getString("col_RepairTimestamp");
      case 1:
        return res.getString("colCustomer_Number");
      case 2:
        return res.getString("colCustomer_Name");
      case 3:
        return res.getString("colContainer_PrimaryId");
      case 4:
        return res.getString("colContainerType_Code");
      case 5:
        return res.getString("colContainerRepairType_Code");
      case 6:
        return res.getString("colQuantity");
      case 7:
        return res.getString("colStatus");
      case 8:
        return res.getString("colAmount");
      case 9:
        return res.getString("colContainerType_Description");
      case 10:
        return res.getString("colContainerRepairType_Description");
      case 11:
        return res.getString("colCostCenter_Code");
      case 12:
        return res.getString("colCostCenter_Description");
      case 13:
        return res.getString("colUnitPrice");
      case 14:
        return res.getString("colPricePerMinute");
      case 15:
        return res.getString("colCalculatedMinutes");
      case 16:
        return res.getString("colDistributionPoint_Number");
      case 17:
        return res.getString("colDistributionPoint_Description");
      case 18:
        return res.getString("colCreationSystemUser");
      case 19:
        return res.getString("colTimestamp");
      default:
        // An index outside 0–19 gives a null header.
        return null;
    }
  }

  @Override
  public Class<?> getColumnClass(int col) {
    switch (col) {
      case 0:
        // Column 0 is typed as a date. Columns 6 and 15 (quantity, calculated minutes) are
        // Integer, columns 1 and 16 (customer and distribution point numbers) are Long, and
        // columns 8, 13 and 14 are Double.
        return java.sql.Date.class;
      case 15:
      case 6:
        return Integer.class;
      case 1:
      case 16:
        return Long.class;
      case 8:
      case 13:
      case 14:
        return Double.class;
      case 19:
        return Timestamp.class;
      default:
        // Every column not listed, such as the codes and descriptions, falls back to String.
        return String.class;
    }
  }

}
