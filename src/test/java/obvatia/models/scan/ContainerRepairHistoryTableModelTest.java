package obvatia.models.scan;

import static obvatia.TestServer.DI;
import static obvatia.TestServer.onEdt;
import static obvatia.standin.StandInAppServer.make;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.TestServer;
import obvatia.bl.MLDescription;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.DistributionPoint;
import obvatia.bl.scan.ContainerRepairHistory;
import obvatia.bl.scan.ContainerRepairHistoryTableRowHelper;
import obvatia.bl.scan.ContainerRepairType;
import obvatia.bl.scan.ContainerType;
import obvatia.bl.scan.UniqueItem;
import obvatia.proxy.GenericMgr;
import obvatia.standin.StandInAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSTable;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ContainerRepairHistoryTableModelTest {

    /** 20 cells in the model's order and classes; descriptions in the helper's language. */
    @Test
    void storedRepairShowsInTheTwentyColumns() throws Exception {
        StandInAppServer server = TestServer.reset();
        GenericMgr mgr = server.getScanMgr(DI);
        // Only the code and the current-language description of this container type are set;
        // column 9 shows that description, "Roll container".
        ContainerType roll = make(ContainerType.class, "code", "ROLL");
        roll.addDescription(new MLDescription(ABSSettings.getCurrentLanguage(), "Roll container"));
        // The expected 1001, Hotel Aurora, W01, Weld seam and JSMITH are set nowhere in this test,
        // so they must come from the first customer, the first repair type and user 2 in the data
        // loaded by TestServer.reset.
        server.add(make(ContainerRepairHistory.class, "repairTimestamp", Timestamp.valueOf("2026-05-04 10:11:12"),
                "customer", mgr.genericGetAll(null, Customer.class).get(0), "container",
                make(UniqueItem.class, "primaryID", "C-1"), "containerType", roll, "containerRepairType",
                mgr.genericGetAll(null, ContainerRepairType.class).get(0), "quantity", 2, "status", "D", "amount", 25.0,
                "costCenter", make(CostCenter.class, "code", "CC1", "description", "Kitchen"), "unitPrice", 12.5,
                "pricePerMinute", 1.25, "calculatedMinutes", 20, "distributionPoint",
                make(DistributionPoint.class, "distributionPointNumber", 12L, "description", "Back door"),
                "creationSystemUserID", 2L));
        ContainerRepairHistoryTableModel model = new ContainerRepairHistoryTableModel();
        // The model is filled and the table built inside onEdt, which returns the table to the
        // test thread.
        JABSTable table = onEdt(() -> {
            model.setDataArray(mgr.genericGetAll(null, ContainerRepairHistory.class));
            return new JABSTable(model, null);
        });

        assertEquals(20, table.getColumnCount());
        List<Object> row = new ArrayList<>();
        for (int col = 0; col < 20; col++) {
            row.add(table.getValueAt(0, col));
            // The failure message names the column and its value. This class check is the only
            // check on column 19, because the text comparison covers columns 0 to 18.
            assertTrue(model.getColumnClass(col).isInstance(row.get(col)), col + ": " + row.get(col));
        }
        // Cell 0 shows only the date of the 2026-05-04 10:11:12 timestamp. Cell 10, "Weld seam",
        // is the repair type description in the current language.
        assertEquals("[2026-05-04, 1001, Hotel Aurora, C-1, ROLL, W01, 2, D, 25.0, Roll container, Weld seam, CC1, "
                + "Kitchen, 12.5, 1.25, 20, 12, Back door, JSMITH]", row.subList(0, 19).toString());
        // Column 10 read in the second configured language gives "Souder joint" rather than "Weld
        // seam", so the helper uses its own language and not the current one.
        assertEquals("Souder joint", new ContainerRepairHistoryTableRowHelper(ABSSettings.getAllConfiguredLanguages()
                .get(1)).getValueAtColumn((ContainerRepairHistory) model.getObjectAt(0), 10));
    }
}
