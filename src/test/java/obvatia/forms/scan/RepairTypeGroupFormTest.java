/*
 * Drives the repair type group screens against the test server, which TestServer.reset sets up
 * before each test; every window is disposed afterward. RepairTypeGroupForm's list is used to add
 * a group with a French description, reload it from the server and delete it. JRepairTypeGroup is
 * used to check the linked repair types and the tab for foreign descriptions. Helpers read stored
 * groups through ProxyAppServer and turn table rows into space-joined text, so whole screens can
 * be compared as lists of strings.
 */
package obvatia.forms.scan;

import static obvatia.TestServer.DI;
import static obvatia.TestServer.onEdt;
import static obvatia.TestServer.find;
import static obvatia.TestServer.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import obvatia.TestServer;
import obvatia.bl.customer.Language;
import obvatia.bl.scan.RepairTypeGroup;
import obvatia.proxy.ProxyAppServer;
import obvatia.standin.StandInAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.DescriptionsGrid;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RepairTypeGroupFormTest {

    @BeforeEach
    void setUp() throws Exception {
        TestServer.reset();
    }

    @AfterEach
    void tearDown() throws Exception {
        TestServer.disposeWindows();
    }

    @Test
    void groupAddedWithAForeignDescriptionIsReadBackInTheListAndDeleted() throws Exception {
        RepairTypeGroupForm form = onEdt(() -> new RepairTypeGroupForm(DI, null));
        JABSTablePanel list = onEdt(() -> find(form, JABSTablePanel.class).get(0));
        assertEquals("Repair type groups", form.getTitle());
        // The three seeded groups are expected in this order, showing code, description and the
        // third column.
        assertEquals(List.of("WELD Welding true", "PAINT Painting true", "MISC Miscellaneous true"), rows(list, 3));

        // invokeLater lets the test go on while actionAdd opens the dialog; waitFor then picks the
        // dialog up.
        SwingUtilities.invokeLater(list::actionAdd);
        JDataEntryDialog dialog = waitFor(JDataEntryDialog.class);
        assertEquals(true, onEdt(() -> {
            List<JABSStringTextField> fields = find(dialog, JABSStringTextField.class);
            // The code is typed in lower case with eleven characters; the list later shows
            // "GLASS-", upper case and cut to six characters.
            fields.get(0).setText("glass-repair");
            fields.get(1).setText("Glass repairs");
            find(dialog, JABSCheckBox.class).get(0).setSelected(true);
            // Row 0, column 1 of the descriptions grid gets the French text, which is read back
            // below as "FR Verre".
            find(find(dialog, DescriptionsGrid.class).get(0), JTable.class).get(0).setValueAt("Verre", 0, 1);
            return dialog.actionSave();
        }));
        assertEquals("GLASS- Glass repairs true", rows(list, 3).get(3));

        // the list reloaded from the server
        onEdt(() -> {
            // Refreshing reloads the list from the server, so the checks that follow look at
            // stored data and not at the object the dialog edited.
            find(form, JRepairGroups.class).get(0).refresh();
            return null;
        });
        // Index 3 is the new group, placed after the three seeded ones.
        RepairTypeGroup glass = list.getTableModel().<RepairTypeGroup>getDataArray().get(3);
        assertEquals("GLASS- Glass repairs true", rows(list, 3).get(3));
        assertEquals("Glass repairs", glass.getDescription(ABSSettings.getCurrentLanguage()).getDescription());
        assertEquals("FR Verre", foreign(glass));

        onEdt(() -> {
            list.getTable().setRowSelectionInterval(3, 3);
            list.actionDelete();
            return null;
        });
        // The deleted group must be gone from both the server and the list's model.
        assertEquals(3, groups().size());
        assertEquals(3, list.getTableModel().getRowCount());
    }

    @Test
    void linkedRepairTypesAreShownForAStoredGroupWithAUsageOnly() throws Exception {
        JRepairTypeGroup form = onEdt(() -> new JRepairTypeGroup(DI));
        LinkedRepairTypeTable linked = onEdt(() -> find(form, LinkedRepairTypeTable.class).get(0));
        // WELD is expected to list its three weld repair types.
        assertEquals(List.of("W01 Weld seam", "W02 Weld corner", "W03 Weld frame"), show(form, linked, group("WELD")));
        // MISC holds X01 and X02 but has no usage
        assertEquals(List.of(), show(form, linked, group("MISC")));
        // A group built in memory with only a usage set, and never stored, is expected to show no
        // linked types.
        assertEquals(List.of(), show(form, linked, StandInAppServer.make(RepairTypeGroup.class, "usage", 1)));
    }

    @Test
    void foreignDescriptionsTabOnlyWithSeveralLanguages() throws Exception {
        // With the configured languages the form has two tabs.
        assertEquals(2, onEdt(() -> find(new JRepairTypeGroup(DI), JTabbedPane.class).get(0).getTabCount()));
        Language french = ABSSettings.getAllConfiguredLanguages().get(1);
        // Deleting the second configured language and reloading the settings leaves one language,
        // so the form should drop to one tab.
        ProxyAppServer.getInstance().getCustomerMgr(DI).genericDelete(french.getID(), Language.class);
        ABSSettings.load(DI);

        assertEquals(1, onEdt(() -> find(new JRepairTypeGroup(DI), JTabbedPane.class).get(0).getTabCount()));
    }

    private static List<String> show(JRepairTypeGroup form, LinkedRepairTypeTable linked, RepairTypeGroup group)
            throws Exception {
        return onEdt(() -> {
            form.mapObjectToScreen(group);
            return rows(linked, 2);
        });
    }

    private static String foreign(RepairTypeGroup group) {
        StringBuilder text = new StringBuilder();
        // Each foreign description adds its language code, a space and its text, with nothing
        // between entries, so one French entry gives "FR Verre".
        group.getForeignDescriptions(ABSSettings.getCurrentLanguage())
                .forEach(d -> text.append(d.getLanguage().getCode()).append(' ').append(d.getDescription()));
        return text.toString();
    }

    private static List<RepairTypeGroup> groups() throws Exception {
        return ProxyAppServer.getInstance().getScanMgr(DI).genericGetAll(null, RepairTypeGroup.class);
    }

    private static RepairTypeGroup group(String code) throws Exception {
        // orElseThrow fails the test when no stored group has that code.
        return groups().stream().filter(g -> code.equals(g.getCode())).findFirst().orElseThrow();
    }

    /** The first columns of the rows shown, each row as one text. */
    private static List<String> rows(JABSTablePanel panel, int columns) {
        IABSTableModel model = panel.getTableModel();
        List<String> rows = new ArrayList<>();
        for (int row = 0; row < model.getRowCount(); row++) {
            StringBuilder text = new StringBuilder();
            for (int col = 0; col < columns; col++) {
                // Cells are joined by single spaces; a null cell shows as "null", because
                // StringBuilder.append(Object) prints it that way.
                text.append(col > 0 ? " " : "").append(model.getValueAt(row, col));
            }
            rows.add(text.toString());
        }
        return rows;
    }

}
