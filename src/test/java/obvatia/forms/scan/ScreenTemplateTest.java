/*
 * Tests the screen template list, its add and modify dialogs, the component picker and the
 * JScreenTemplate form against the test server reset before each test. Some tests go through
 * ScreenTemplateTable and JDataEntryDialog. Others open the form directly with open() and save it
 * with save(), then read back from ScanMgr what the server stored. flags() gives each template's
 * default and active flags, and lines() gives the lines of one component type. run() wraps code
 * with no result so it can be passed to onEdt, and the rows helpers turn table models into
 * space-joined strings.
 */
package obvatia.forms.scan;

import static obvatia.TestServer.DI;
import static obvatia.TestServer.onEdt;
import static obvatia.TestServer.find;
import static obvatia.TestServer.button;
import static obvatia.TestServer.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.TestServer;
import obvatia.bl.scan.ScreenTemplate;
import obvatia.bl.scan.ScreenTemplateLine;
import obvatia.proxy.ProxyAppServer;
import obvatia.proxy.ScanMgr;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.JABSTable;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ScreenTemplateTest {

    @BeforeEach
    void setUp() throws Exception {
        TestServer.reset();
    }

    @AfterEach
    void tearDown() throws Exception {
        TestServer.disposeWindows();
    }

    @Test
    void listFiltersOnActiveAndOnUsage() throws Exception {
        ScreenTemplateTable list = onEdt(() -> new ScreenTemplateTable(DI, null));
        // The five columns are code, description, usage, active and default; the later rows match
        // flags() with the last two swapped.
        assertEquals(List.of("SOILST Soil scan standard Soil scan true true", "SOILQK Soil scan quick Soil scan true false",
                "CLNSTD Clean scan standard Clean scan true true", "DRAFT Not yet used Not defined false false"), rows(list, 5));
        ScreenTemplateUsageComboBox usage = onEdt(() -> find(list, ScreenTemplateUsageComboBox.class).get(0));
        assertEquals(ScreenTemplateUsageComboBox.UsageType.ALL, usage.getItemAt(0));
        // The usage combo has seven entries, and the first is ALL.
        assertEquals(7, usage.getItemCount());

        // "Show only active" toggles the filter; DRAFT, the one inactive template, drops out.
        run(() -> button(list, "Show only active").doClick());
        assertEquals(List.of("SOILST", "SOILQK", "CLNSTD"), rows(list, 1));
        // The usage choice combines with the active filter: index 2 leaves only the two soil
        // templates.
        assertEquals(List.of("SOILST", "SOILQK"), select(list, usage, 2));
        run(() -> button(list, "Show only active").doClick());
        // With the active filter toggled off again, index 1 shows DRAFT alone and index 0 shows
        // all four.
        assertEquals(List.of("DRAFT"), select(list, usage, 1));
        assertEquals(4, select(list, usage, 0).size());
    }

    @Test
    void templateAddedModifiedAndDeletedThroughTheDialog() throws Exception {
        ScreenTemplateTable list = onEdt(() -> new ScreenTemplateTable(DI, null));
        SwingUtilities.invokeLater(list::actionAdd);
        JDataEntryDialog dialog = waitFor(JDataEntryDialog.class);
        ScreenComponentsTable ribbons = onEdt(() -> {
            List<JABSStringTextField> fields = find(dialog, JABSStringTextField.class);
            fields.get(0).setText("RW1");
            fields.get(1).setText("Rewash one");
            // The usage is chosen by clicking its button.
            button(dialog, "Rewash scan").doClick();
            return find(dialog, ScreenComponentsTable.class).get(0);
        });
        // the picker sees the template as typed, not saved yet
        SwingUtilities.invokeLater(ribbons::actionAdd);
        AvailableScreenComponent picker = waitFor(AvailableScreenComponent.class);
        // The picker header joins code, description, usage and the component type "Ribbons".
        assertEquals("RW1 Rewash one Rewash scan Ribbons", header(picker));
        assertEquals(List.of("REWASH_SAVE", "REWASH_PRINT", "REWASH_CLEAR"), available(picker));
        // && short-circuits, so the dialog is saved only when the picker's OK returned true.
        assertTrue(onEdt(() -> pick(picker, 2) && dialog.actionSave()));
        // the first template of its usage is made default and active
        assertEquals("RW1 Rewash one Rewash scan true true", rows(list, 5).get(4));
        // Type 0 holds the lines the ribbons table shows; the picked REWASH_CLEAR is stored as
        // "Clear" with its show flag false.
        assertEquals(List.of("Clear false"), lines("RW1", 0));

        // SOILQK made default: SOILST, default of the same usage so far, is no longer
        run(() -> list.getTable().getSelectionModel().setSelectionInterval(1, 1));
        SwingUtilities.invokeLater(list::actionModify);
        JDataEntryDialog modify = waitFor(JDataEntryDialog.class);
        assertTrue(onEdt(() -> {
            button(modify, "Default").doClick();
            return modify.actionSave();
        }));
        // the list shows what the server stored
        assertEquals(List.of("SOILST Soil scan standard Soil scan true false", "SOILQK Soil scan quick Soil scan true true"),
                onEdt(() -> rows(list, 5).subList(0, 2)));
        // Only SOILST lost its default flag; the other templates are unchanged.
        assertEquals("SOILST false true, SOILQK true true, CLNSTD true true, DRAFT false false, RW1 true true", flags());

        run(() -> {
            // Row 3 is DRAFT, so it is the one missing afterward.
            list.getTable().getSelectionModel().setSelectionInterval(3, 3);
            list.actionDelete();
        });
        assertEquals("SOILST false true, SOILQK true true, CLNSTD true true, RW1 true true", flags());
    }

    @Test
    void defaultAndActiveBoxesFollowTheChosenUsage() throws Exception {
        JScreenTemplate form = open(null);
        // A new form with no usage chosen has both boxes unticked and disabled.
        assertEquals("false false false false", boxes(form, null));
        // soil scan has templates: both boxes free
        assertEquals("false true false true", boxes(form, "Soil scan"));
        // "Not defined" also leaves both boxes unticked and locked.
        assertEquals("false false false false", boxes(form, "Not defined"));
        // no template of rewash scan yet: default and active, locked
        assertEquals("true false true false", boxes(form, "Rewash scan"));
    }

    @Test
    void savingANonDefaultTemplateKeepsOneDefaultPerUsageButNoneForUsageZero() throws Exception {
        // SOILST is turned into a non-default, inactive template directly on the server, so soil
        // scan has no default before SOIL2 is saved.
        ScreenTemplate soil = template("SOILST");
        soil.setDefaultTemplate(false);
        soil.setActive(false);
        scan().genericUpdate(soil);

        JScreenTemplate form = open(null);
        run(() -> {
            // SOIL2 takes the soil usage with both boxes left unticked, as boxes() shows for a
            // usage that already has templates.
            find(form, JABSStringTextField.class).get(0).setText("SOIL2");
            button(form, "Soil scan").doClick();
        });
        save(form);
        // the first soil template in list order is made default and active again
        assertEquals("SOILST true true, SOILQK false true, CLNSTD true true, DRAFT false false, SOIL2 false false",
                flags());

        // Re-saving DRAFT, whose usage is "Not defined", still leaves it non-default and inactive.
        save(open("DRAFT"));
        assertTrue(flags().contains("DRAFT false false"));
    }

    @Test
    void ribbonChosenTickedAndMovedIsSavedWithTheWidgets() throws Exception {
        JScreenTemplate form = open("SOILST");
        ScreenComponentsTable ribbons = onEdt(() -> find(form, ScreenComponentsTable.class).get(0));
        // Each ribbon row shows its description and its show flag; both stored ribbons start
        // shown.
        assertEquals(List.of("Save true", "Print true"), rows(ribbons, 2));

        SwingUtilities.invokeLater(ribbons::actionAdd);
        AvailableScreenComponent picker = waitFor(AvailableScreenComponent.class);
        assertEquals("SOILST Soil scan standard Soil scan Ribbons", header(picker));
        // the soil ribbons the template does not hold yet
        assertEquals(List.of("SOIL_CLEAR"), available(picker));
        assertTrue(onEdt(() -> pick(picker, 0)));
        run(() -> {
            // Save, row 0, is unticked; the picked Clear, row 2, is ticked; then Clear is moved up
            // to row 1.
            ribbons.getTable().setValueAt(false, 0, 1);
            ribbons.getTable().setValueAt(true, 2, 1);
            ribbons.getTable().getSelectionModel().setSelectionInterval(2, 2);
            button(ribbons, "Up").doClick();
        });
        assertEquals(List.of("Save false", "Clear true", "Print true"), rows(ribbons, 2));
        save(form);

        // the new line keeps its place above a saved one
        assertEquals(List.of("Save false", "Clear true", "Print true"), lines("SOILST", 0));
        // The type 1 lines are untouched by the ribbon edits.
        assertEquals(List.of("Counter true"), lines("SOILST", 1));

        run(() -> {
            ribbons.getTable().getSelectionModel().setSelectionInterval(0, 0);
            // No save follows the delete, so the stored lines change through the table's delete
            // alone.
            ribbons.actionDelete();
        });
        assertEquals(List.of("Clear true", "Print true"), lines("SOILST", 0));
    }

    @Test
    void moveButtonsStopAtTheEndsAndBoxesOpenAtAccessLevelZeroOnly() throws Exception {
        JScreenTemplate form = open("SOILST");
        ScreenComponentsTable ribbons = onEdt(() -> find(form, ScreenComponentsTable.class).get(0));
        // On the first row Up is disabled and Down enabled; on row 1, the last of the two, it is
        // the reverse.
        assertEquals("false true", onEdt(() -> moves(ribbons, 0)));
        assertEquals("true false", onEdt(() -> moves(ribbons, 1)));

        IABSTableModel model = ribbons.getTableModel();
        // At the form's starting access level, column 0 is read-only and columns 1 and 2 are
        // editable.
        assertEquals("false true true", model.isCellEditable(0, 0) + " " + model.isCellEditable(0, 1) + " "
                + model.isCellEditable(0, 2));
        // At access level 1, columns 1 and 2 are locked as well.
        run(() -> ribbons.setAccessLevel(1));
        assertEquals("false false", model.isCellEditable(0, 1) + " " + model.isCellEditable(0, 2));
    }

    @Test
    void userRolesOfTheTemplateAreListed() throws Exception {
        assertEquals(List.of("SUPERVISOR Scan supervisor", "OPERATOR Scan operator"), roles("SOILST"));
        assertEquals(List.of("OPERATOR Scan operator"), roles("SOILQK"));
        // A new template, opened with no code, lists no roles.
        assertEquals(List.of(), roles(null));
    }

    /**
     * Like Runnable, but allowed to throw checked exceptions, so test code can be passed to run.
     */
    private interface Code {
        void run() throws Exception;
    }

    private static void run(Code code) throws Exception {
        // The code is wrapped in a lambda that returns null, because onEdt is only used in this
        // file with lambdas that return a value.
        onEdt(() -> {
            code.run();
            return null;
        });
    }

    private static List<String> roles(String code) throws Exception {
        JScreenTemplate form = open(code);
        return rows(onEdt(() -> find(form, LinkedUserRoleTemplatesTable.class).get(0)), 2);
    }

    private static String header(AvailableScreenComponent picker) throws Exception {
        // Joins the texts of all the picker's redisplay fields with spaces, in the order find
        // returns them.
        return onEdt(() -> find(picker, JABSRedisplayField.class).stream().map(JABSRedisplayField::getText)
                .collect(Collectors.joining(" ")));
    }

    private static List<String> available(AvailableScreenComponent picker) throws Exception {
        // Reads the first column of the picker's table of available components.
        return onEdt(() -> rows(find(picker, JABSTable.class).get(0).getModel(), 1));
    }

    /** Moves that available row to the chosen ones, as the user does, and confirms. */
    private static boolean pick(AvailableScreenComponent picker, int row) {
        find(picker, JABSTable.class).get(0).setRowSelectionInterval(row, row);
        button(picker, "Add >").doClick();
        // The result of actionOk is returned, so callers can tell whether the pick was accepted.
        return picker.actionOk();
    }

    private static String moves(ScreenComponentsTable table, int row) {
        // Selects the row, then reports whether Up and Down are enabled, in that order.
        table.getTable().getSelectionModel().setSelectionInterval(row, row);
        return button(table, "Up").isEnabled() + " " + button(table, "Down").isEnabled();
    }

    private static List<String> select(ScreenTemplateTable list, ScreenTemplateUsageComboBox usage, int index)
            throws Exception {
        // Only the usage index changes; the active filter keeps whatever state the test left it
        // in.
        run(() -> usage.setSelectedIndex(index));
        return rows(list, 1);
    }

    /** Default ticked, default enabled, active ticked, active enabled, after clicking that usage. */
    private static String boxes(JScreenTemplate form, String usage) throws Exception {
        return onEdt(() -> {
            // With a null usage, the boxes are read as the form shows them, without any click.
            if (usage != null) {
                button(form, usage).doClick();
            }
            AbstractButton def = button(form, "Default");
            AbstractButton active = button(form, "Active");
            return def.isSelected() + " " + def.isEnabled() + " " + active.isSelected() + " " + active.isEnabled();
        });
    }

    /** The form as the data entry dialog opens it: the stored template, or a new one. */
    private static JScreenTemplate open(String code) throws Exception {
        return onEdt(() -> {
            JScreenTemplate form = new JScreenTemplate(DI);
            if (code != null) {
                // The stored template is loaded by its ID and set as the current object; with a
                // null code, the form keeps its own new object.
                form.setCurrentObject(form.load(template(code).getID()));
            }
            form.mapObjectToScreen(form.getCurrentObject());
            return form;
        });
    }

    /** Saves the form as the dialog's Save does. */
    private static void save(JScreenTemplate form) throws Exception {
        run(() -> {
            form.mapScreenToObject(form.getCurrentObject());
            // An ID of 0 marks a template that was never stored, so it is created; any other ID is
            // updated.
            if (form.getCurrentObject().getID() == 0) {
                form.create();
            } else {
                form.store();
            }
        });
    }

    private static ScanMgr scan() {
        return ProxyAppServer.getInstance().getScanMgr(DI);
    }

    private static ScreenTemplate template(String code) throws Exception {
        // Takes the first stored template with that code; orElseThrow fails the test when none
        // exists.
        return scan().genericGetAll(null, ScreenTemplate.class).stream().filter(t -> code.equals(t.getCode()))
                .findFirst().orElseThrow();
    }

    /** Code, default and active of each stored template. */
    private static String flags() throws Exception {
        // Templates are listed in the order genericGetAll returns them, and the assertions depend
        // on that order.
        return scan().genericGetAll(null, ScreenTemplate.class).stream()
                .map(t -> t.getCode() + " " + t.isDefaultTemplate() + " " + t.isActive())
                .collect(Collectors.joining(", "));
    }

    /** Description and show flag of the stored lines of that type, in sequence order. */
    private static List<String> lines(String code, int type) throws Exception {
        // The server returns the lines of that component type for the template's stored ID.
        List<ScreenTemplateLine> lines = scan().getScreenTemplateLinesByComponentType(template(code).getID(), type);
        return lines.stream().map(l -> l.getScreenComponent().getDescription() + " " + l.isShowComponent())
                .collect(Collectors.toList());
    }

    private static List<String> rows(JABSTablePanel panel, int columns) {
        return rows(panel.getTableModel(), columns);
    }

    private static List<String> rows(TableModel model, int columns) {
        List<String> rows = new ArrayList<>();
        for (int row = 0; row < model.getRowCount(); row++) {
            List<String> cells = new ArrayList<>();
            for (int col = 0; col < columns; col++) {
                // String.valueOf turns a null cell into "null", so empty cells still appear in the
                // joined text.
                cells.add(String.valueOf(model.getValueAt(row, col)));
            }
            rows.add(String.join(" ", cells));
        }
        return rows;
    }

}
