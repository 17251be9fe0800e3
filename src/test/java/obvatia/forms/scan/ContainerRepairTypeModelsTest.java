/*
 * Checks that the table model and the combo model for container repair types show the records the
 * reset test server stores. Both models get their own copy of the same list inside onEdt. The test
 * reads the first row column by column and compares how each model shows the last row's missing
 * English description. It then checks that the first seven column names survive a round trip
 * through their column properties.
 */
package obvatia.forms.scan;

import static obvatia.TestServer.DI;
import static obvatia.TestServer.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import obvatia.TestServer;
import obvatia.bl.scan.ContainerRepairType;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class ContainerRepairTypeModelsTest {

    @Test
    void tableAndComboShowTheStoredRepairTypes() throws Exception {
        List<ContainerRepairType> types = TestServer.reset().getScanMgr(DI).genericGetAll(null, ContainerRepairType.class);
        ContainerRepairTypeTableModel model = new ContainerRepairTypeTableModel();
        ContainerRepairTypeComboModel comboModel = new ContainerRepairTypeComboModel();
        JABSTable table = onEdt(() -> {
            model.setDataArray(new ArrayList<>(types));
            new JABSComboBox(DI, comboModel);
            comboModel.setDataArray(new ArrayList<>(types));
            return new JABSTable(model, null);
        });
        // Column 8 is skipped. Values from columns 0 to 7 and 9 of row 0 are joined into one
        // string, so the expected text fixes both the values and their order.
        assertEquals("[W01, Weld seam, Welding, 15, true, WELD, 5, ADMIN, ADMIN]", IntStream.of(0, 1, 2, 3, 4, 5, 6, 7, 9)
                .mapToObj(col -> table.getValueAt(0, col)).toList().toString());
        // X02 has no English description: none in the table, an empty one in the combo
        int x02 = types.size() - 1;
        assertNull(table.getValueAt(x02, 1));
        assertEquals(Arrays.asList("X02", ""), Arrays.asList(comboModel.getValueAt(x02, 0), comboModel.getValueAt(x02, 1)));
        // For columns 0 to 6, the name read by index must equal the name read through that
        // column's property, so index and property map to each other both ways.
        for (int col = 0; col <= 6; col++) {
            assertEquals(model.getColumnName(col), model.getColumnName(model.getColumnProperty(col)));
        }
    }
}
