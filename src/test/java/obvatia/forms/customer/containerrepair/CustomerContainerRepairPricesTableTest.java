/*
 * Exercises a customer's container repair price table as it sits inside the customer price form:
 * open builds the form on the event thread, loads the customer found by number and returns the
 * table found in it. Rows mix the customer's own prices with general prices. The tests compare
 * view-ordered "code price" strings with what the table shows and with what the contract manager
 * stores. They also run actions and buttons to check dialogs, deletion, bold marking of active
 * prices, currency decimals and which buttons are enabled. Modal dialogs are opened through
 * invokeLater and found by polling, and tearDown disposes all windows.
 */
package obvatia.forms.customer.containerrepair;

import static obvatia.TestServer.DI;
import static obvatia.TestServer.onEdt;
import static obvatia.TestServer.find;
import static obvatia.TestServer.button;
import static obvatia.TestServer.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.ABSClientUtils;
import obvatia.TestServer;
import obvatia.bl.customer.Customer;
import obvatia.bl.price.CustomerContainerRepPrice;
import obvatia.bl.scan.ContainerRepairType;
import obvatia.forms.customer.JPriceListPerCustomer;
import obvatia.proxy.ProxyAppServer;
import obvatia.standin.StandInAppServer;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.JABSTable;
import obvatia.util.SelectionCriteria;

import java.awt.Window;
import java.sql.Date;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CustomerContainerRepairPricesTableTest {

    private StandInAppServer server;

    @BeforeEach
    void setUp() throws Exception {
        // Each test starts from the reset data set, so prices one test adds or deletes do not
        // reach the next.
        server = TestServer.reset();
    }

    @AfterEach
    void tearDown() throws Exception {
        TestServer.disposeWindows();
    }

    @Test
    void listsTheCustomersActivePricesAndDeletesAnOwnPrice() throws Exception {
        CustomerContainerRepairPricesTable prices = open(1001);
        assertEquals(List.of("P01 30.0", "W01 10.0", "W02 18.0", "X01 9.0"), onEdt(() -> rows(prices)));
        // Read through the renderer, the stored 10.0 shows with two decimals as 10.00.
        assertEquals("10.00", onEdt(() -> rendered(prices, 1, CustomerContainerRepairPricesTableModel.COLUMN_PRICE)));
        // a general and an own price: the description text and the creating user's name
        assertEquals(List.of("Repaint panel", "ADMIN", "Weld seam", "ADMIN"), onEdt(() -> List.of(
                prices.getTableModel().getValueAt(0, CustomerContainerRepairPricesTableModel.COLUMN_DESCRIPTION),
                prices.getTableModel().getValueAt(0, CustomerContainerRepairPricesTableModel.COLUMN_CREATION_USER_ID),
                prices.getTableModel().getValueAt(1, CustomerContainerRepairPricesTableModel.COLUMN_DESCRIPTION),
                prices.getTableModel().getValueAt(1, CustomerContainerRepairPricesTableModel.COLUMN_CREATION_USER_ID))));
        assertEquals(List.of("P01 30.0", "X01 9.0", "W02 18.0", "W01 10.0"), onEdt(() -> {
            // Sorting by description changes the view order only; rows follows it by converting
            // each view row to its model row.
            prices.getTable().getRowSorter().toggleSortOrder(CustomerContainerRepairPricesTableModel.COLUMN_DESCRIPTION);
            return rows(prices);
        }));

        onEdt(() -> {
            select(prices, "X01 9.0");
            // Deletes the selected row, the own price X01 9.0.
            prices.actionDelete();
            return null;
        });
        assertEquals(List.of("P01 30.0", "W02 18.0", "W01 10.0"), onEdt(() -> rows(prices)));
        // Only the selected price is deleted: the stored X01 8.0 stays, though the table did not
        // show it.
        assertEquals(List.of("P01 27.0", "W01 10.0", "X01 8.0"), storedOwnPrices(1001));
    }

    @Test
    void addsAPriceOfTheCustomerThroughTheDialog() throws Exception {
        CustomerContainerRepairPricesTable prices = open(1001);
        // actionAdd shows a modal dialog, so it is started through invokeLater and the dialog is
        // waited for.
        CustomerContainerRepairPriceDialog dialog = openDialog(() -> prices.actionAdd(),
                CustomerContainerRepairPriceDialog.class);
        onEdt(() -> {
            JComboBox<?> type = find(dialog, JComboBox.class).get(0);
            for (int i = 0; i < type.getItemCount(); i++) {
                // Picks repair type X02 by its code; if several items matched, the last one would
                // stay selected.
                if ("X02".equals(((ContainerRepairType) type.getItemAt(i)).getCode())) {
                    type.setSelectedIndex(i);
                }
            }
            List<JABSStringTextField> fields = find(dialog, JABSStringTextField.class);
            // Text fields in layout order: field 0 takes the price, field 3 an end date one year
            // from today in the client's default date format, and field 4 the value 2.
            fields.get(0).setText("5.5");
            fields.get(3).setText(ABSClientUtils.getDefaultDateFormat().format(Date.valueOf(LocalDate.now().plusYears(1))));
            fields.get(4).setText("2");
            // actionSave returns true once the price is saved; the new price then shows both in
            // the table and in the store.
            assertTrue(dialog.actionSave());
            return null;
        });
        assertTrue(onEdt(() -> rows(prices)).contains("X02 5.5"));
        assertTrue(storedOwnPrices(1001).contains("X02 5.5"));
    }

    @Test
    void showsTheGeneralPriceListOfAGeneralPriceWithoutEditing() throws Exception {
        CustomerContainerRepairPricesTable prices = open(1001);
        onEdt(() -> select(prices, "W02 18.0"));
        // The button is found by its text inside the table's component tree; it is enabled for a
        // general row.
        AbstractButton showPriceList = button(prices, "Show price list");
        GeneralPriceListContainerRepDialog dialog = openDialog(showPriceList::doClick,
                GeneralPriceListContainerRepDialog.class);
        onEdt(() -> {
            List<String> texts = find(dialog, JTextField.class).stream().map(JTextField::getText)
                    .collect(Collectors.toList());
            // The two text fields hold the general price list's code and description, and its
            // table lists 3 prices.
            assertEquals(List.of("GPL1", "Standard container repairs"), texts);
            JTable table = find(dialog, JTable.class).get(0);
            assertEquals(3, table.getRowCount());
            assertFalse(button(dialog, "Save").isEnabled());
            button(dialog, "Exit").doClick();
            assertFalse(dialog.isVisible());
            return null;
        });
    }

    @Test
    void activeOnlyKeepsThePricePerCodeThatAllPricesShowBold() throws Exception {
        // The winner is stored second: X02 by the lower priority, X01 (seeded) by the later start.
        addPrice(1001, "X02", 5.0, 2);
        // Stored after the priority 2 price, with priority 1, so the two X02 prices differ in
        // priority only.
        addPrice(1001, "X02", 4.5, 1);
        CustomerContainerRepairPricesTable prices = open(1001);
        List<String> activeOnly = onEdt(() -> rows(prices));
        // With active only on, which the table starts with, there is one row per code.
        assertEquals(List.of("P01 30.0", "W01 10.0", "W02 18.0", "X01 9.0", "X02 4.5"), activeOnly);

        List<String> bold = onEdt(() -> {
            // The click turns active only off, so all stored prices are listed and active ones are
            // told apart by a bold font.
            find(prices, AbstractButton.class).stream().filter(b -> "Show active only".equals(b.getText()))
                    .findFirst().orElseThrow().doClick();
            List<String> result = new ArrayList<>();
            JABSTable table = prices.getTable();
            for (int row = 0; row < table.getRowCount(); row++) {
                // Only the code column, view column 0, is checked for bold.
                if (table.prepareRenderer(table.getCellRenderer(row, 0), row, 0).getFont().isBold()) {
                    result.add(rows(prices).get(row));
                }
            }
            // 11 rows: every own and general price of the customer, including ones that are not
            // active or not yet started.
            assertEquals(11, table.getRowCount());
            return result;
        });
        // W01: own priority 1 beats the general priority 2; the future W02 and P01 prices are not active yet.
        assertEquals(activeOnly, bold);
    }

    @Test
    void amountsTakeTheDecimalsOfTheCustomersCurrency() throws Exception {
        addPrice(1002, "W01", 4.5, 1);
        CustomerContainerRepairPricesTable prices = open(1002);
        // 4.5 shows as 4.500, with the three decimals of customer 1002's currency.
        assertEquals("4.500", onEdt(() -> rendered(prices, 0, CustomerContainerRepairPricesTableModel.COLUMN_PRICE)));
    }

    @Test
    void buttonsFollowTheRowKindTheUsersDialogsAndTheCustomer() throws Exception {
        CustomerContainerRepairPricesTable prices = open(1001);
        // Order is Add, Modify, Duplicate, Delete, Show price list; with no row selected, only Add
        // and Duplicate are enabled.
        assertEquals(List.of(true, false, true, false, false), onEdt(() -> enabled(prices)));
        onEdt(() -> select(prices, "W01 10.0"));
        // An own price enables every button but Show price list.
        assertEquals(List.of(true, true, true, true, false), onEdt(() -> enabled(prices)));
        onEdt(() -> select(prices, "W02 18.0"));
        // A general price enables only Add and Show price list.
        assertEquals(List.of(true, false, false, false, true), onEdt(() -> enabled(prices)));

        // A general row never opens the price dialog; Add still opens a new price.
        onEdt(() -> {
            // Called directly, so disabled buttons do not stop them; neither opens a dialog for
            // the selected general row.
            prices.actionModify();
            prices.actionDuplicate();
            return null;
        });
        // Checks at once rather than polling, since both actions ran to the end in the task above.
        assertNull(shownDialog(CustomerContainerRepairPriceDialog.class));
        CustomerContainerRepairPriceDialog add = openDialog(prices::actionAdd, CustomerContainerRepairPriceDialog.class);
        // The Add dialog starts with no repair type chosen, rather than taking the selected row's
        // type.
        assertNull(onEdt(() -> find(add, JComboBox.class).get(0).getSelectedItem()));
        // Closes the Add dialog so that later polling can only find dialogs opened after this
        // point.
        TestServer.disposeWindows();

        server.denyDialog("GeneralPriceList");
        server.denyDialog("CustomerContainerRepairPrices");
        CustomerContainerRepairPricesTable denied = open(1001);
        onEdt(() -> select(denied, "W02 18.0"));
        // With both dialogs denied, every button is off even on a general row.
        assertEquals(List.of(false, false, false, false, false), onEdt(() -> enabled(denied)));
        // Rights are given back so that in the next case only the customer's inactivity disables
        // the buttons.
        server.allowDialog("GeneralPriceList");
        server.allowDialog("CustomerContainerRepairPrices");

        // An inactive customer: nothing can be changed, and its own price opens read-only.
        CustomerContainerRepairPricesTable inactive = open(1003);
        onEdt(() -> select(inactive, "W02 15.0"));
        assertEquals(List.of(false, false, false, false, false), onEdt(() -> enabled(inactive)));
        // actionModify still opens the selected own price even though its button is disabled.
        CustomerContainerRepairPriceDialog view = openDialog(inactive::actionModify,
                CustomerContainerRepairPriceDialog.class);
        assertFalse(onEdt(() -> button(view, "Save").isEnabled()));
    }

    /** Opens the customer's prices as the start does. */
    private static CustomerContainerRepairPricesTable open(long number) throws Exception {
        Customer customer = customer(number);
        return onEdt(() -> {
            JPriceListPerCustomer form = new JPriceListPerCustomer(DI);
            // The customer is fetched before the event-thread task; the form loads it again by ID
            // and shows it.
            form.setCurrentObject(form.load(customer.getID()));
            return find(form, CustomerContainerRepairPricesTable.class).get(0);
        });
    }

    private static Customer customer(long number) throws Exception {
        SelectionCriteria sc = new SelectionCriteria();
        // get(0) throws when no customer has that number, which fails the test.
        sc.addCondition("number", SelectionCriteria.EQUAL, number, 9);
        return ProxyAppServer.getInstance().getCustomerMgr(DI).genericGetAll(sc, Customer.class).get(0);
    }

    /** Stores a price of the customer active today only. */
    private void addPrice(long number, String code, double amount, int priority) throws Exception {
        CustomerContainerRepPrice price = new CustomerContainerRepPrice();
        price.setCustomer(customer(number));
        // orElseThrow fails the test for a code no repair type has.
        price.setContainerRepairType(ProxyAppServer.getInstance().getScanMgr(DI).genericGetAll(null,
                ContainerRepairType.class).stream().filter(type -> code.equals(type.getCode())).findFirst().orElseThrow());
        price.setPrice(amount);
        // Start and end are both today, so the price is active today only.
        price.setStartDate(Date.valueOf(LocalDate.now()));
        price.setEndDate(Date.valueOf(LocalDate.now()));
        price.setPriority(priority);
        // Stored straight into the server's data set, not through a dialog.
        server.add(price);
    }

    private static List<String> storedOwnPrices(long number) throws Exception {
        SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition("customer", SelectionCriteria.EQUAL, customer(number).getID(), 9);
        List<?> prices = ProxyAppServer.getInstance().getContractMgr(DI).genericGetAll(sc, CustomerContainerRepPrice.class);
        // Keeps only CustomerContainerRepPrice objects from the result before reading code and
        // price.
        return prices.stream().filter(p -> p instanceof CustomerContainerRepPrice).map(p -> (CustomerContainerRepPrice) p)
                .map(p -> p.getContainerRepairType().getCode() + " " + p.getPrice()).collect(Collectors.toList());
    }

    /** Code and price of each row, in view order. */
    private static List<String> rows(CustomerContainerRepairPricesTable prices) {
        JABSTable table = prices.getTable();
        List<String> rows = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) {
            // rows returns view order, so each view row is converted to its model row before the
            // model is read.
            int model = table.convertViewRowToModelRow(row);
            rows.add(prices.getTableModel().getValueAt(model, CustomerContainerRepairPricesTableModel.COLUMN_CODE)
                    + " " + prices.getTableModel().getValueAt(model, CustomerContainerRepairPricesTableModel.COLUMN_PRICE));
        }
        return rows;
    }

    private static Object select(CustomerContainerRepairPricesTable prices, String row) {
        // The index is a view row; a text not in the table gives -1, and setRowSelectionInterval
        // then throws IllegalArgumentException.
        int index = rows(prices).indexOf(row);
        prices.getTable().setRowSelectionInterval(index, index);
        // Returns null so that it can serve as the result of an onEdt task.
        return null;
    }

    private static String rendered(CustomerContainerRepairPricesTable prices, int row, int modelColumn) {
        JABSTable table = prices.getTable();
        // Renderers work on view positions, so the model column is converted; row is used as a
        // view row as it stands.
        int column = table.convertColumnIndexToView(modelColumn);
        return ((JLabel) table.prepareRenderer(table.getCellRenderer(row, column), row, column)).getText();
    }

    /** Whether Add, Modify, Duplicate, Delete and Show price list are enabled. */
    private static List<Boolean> enabled(CustomerContainerRepairPricesTable prices) {
        return List.of("Add", "Modify", "Duplicate", "Delete", "Show price list").stream()
                .map(text -> button(prices, text).isEnabled()).collect(Collectors.toList());
    }


    /** Starts the action that shows a modal dialog and waits until the dialog shows. */
    private static <T extends Window> T openDialog(Runnable action, Class<T> type) throws Exception {
        // A modal dialog's setVisible blocks the queued task, not the test thread, which then
        // polls until the dialog shows.
        SwingUtilities.invokeLater(action);
        return waitFor(type);
    }

    private static <T extends Window> T shownDialog(Class<T> type) throws Exception {
        // Unlike waitFor, looks once and returns null when no window of that type is showing.
        return onEdt(() -> {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()) {
                    return type.cast(window);
                }
            }
            return null;
        });
    }

}
