/*
 * Drives ProductComboBox on the event thread against server data that is reset before each test.
 * It checks which products each refresh lists, when a repeated refresh is skipped, how the
 * per-customer type-of-merchandise map is cached, and which rows are drawn in red. The static
 * helpers find, customer, codes, cells and marked are shared with SizeDefinitionComboBoxTest: find
 * looks up entities by one property, codes reads item codes, and cells renders a row so that
 * marked can test the colour of its first label. Open windows are disposed after each test.
 */
package obvatia.forms.product;

import static obvatia.TestServer.DI;
import static obvatia.TestServer.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import obvatia.TestServer;
import obvatia.bl.POCodeMLDescription;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.garment.StockRoomLocation;
import obvatia.bl.product.Product;
import obvatia.proxy.ProxyAppServer;
import obvatia.standin.StandInAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSComboBox;
import obvatia.util.SelectionCriteria;

import java.awt.Color;
import java.awt.Container;
import java.sql.Date;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProductComboBoxTest {

    /**
     * Kept so that productList can add rows that later loads will see.
     */
    private StandInAppServer server;
    private long bu;

    @BeforeEach
    void setUp() throws Exception {
        server = TestServer.reset();
        // Read after the reset, so it is the business unit of the fresh data.
        bu = ABSSettings.getCurrentBusinessUnit().getID();
    }

    @AfterEach
    void tearDown() throws Exception {
        TestServer.disposeWindows();
    }

    /**
     * Returns the first entity of the type whose property equals the value, asking the product
     * manager for every type; the result is taken at index 0, so at least one match is expected.
     */
    static <T> T find(Class<T> type, String property, Object value) throws Exception {
        SelectionCriteria sc = new SelectionCriteria();
        sc.addCondition(property, SelectionCriteria.EQUAL, value, 9);
        return ProxyAppServer.getInstance().getProductMgr(DI).genericGetAll(sc, type).get(0);
    }

    static long customer(long number) throws Exception {
        return find(Customer.class, "number", number).getID();
    }

    /** The codes of the combo's items, in order. */
    static List<String> codes(JABSComboBox combo) {
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < combo.getItemCount(); i++) {
            // Every item must be a POCodeMLDescription, or the cast fails.
            codes.add(((POCodeMLDescription) combo.getItemAt(i)).getCode());
        }
        return codes;
    }

    /** The cells of the item's row as the combo draws it (index -1: the selected object in the closed combo). */
    static List<JLabel> cells(JABSComboBox combo, int index) {
        // Renders with a new list, not selected and without focus; the returned component must be
        // a Container whose children are all JLabels, one per column.
        Container row = (Container) combo.getRenderer().getListCellRendererComponent(new JList<>(),
                index < 0 ? combo.getSelectedItem() : combo.getItemAt(index), index, false, false);
        return List.of(row.getComponents()).stream().map(c -> (JLabel) c).collect(Collectors.toList());
    }

    static boolean marked(JABSComboBox combo, int index) {
        // A row counts as marked when its first cell is drawn in red.
        return Color.RED.equals(cells(combo, index).get(0).getForeground());
    }

    ProductListPerCustomer productList(long customerID, String productCode, boolean active, int startsIn)
            throws Exception {
        // Builds the product list from property and value pairs; startsIn counts days from today,
        // so -1 gives a list that started yesterday. Adding it to the server makes later loads see
        // it.
        ProductListPerCustomer plpc = StandInAppServer.make(ProductListPerCustomer.class, "customer",
                find(Customer.class, "id", customerID), "product", find(Product.class, "code", productCode),
                "active", active, "startDate", Date.valueOf(LocalDate.now().plusDays(startsIn)));
        server.add(plpc);
        return plpc;
    }

    @Test
    void refreshShowsTheCustomersProductsAndMarksInactiveOnes() throws Exception {
        long borealis = customer(1002);
        onEdt(() -> {
            ProductComboBox combo = ProductComboBox.createComboBox(DI, true);
            // Customer 1002 gets two products; the apron, 2002, is the one drawn in red.
            combo.refresh(bu, borealis, true, null);
            assertEquals(List.of("1001", "2002"), codes(combo));
            assertEquals(List.of("2002", "Apron"), cells(combo, 1).stream().map(JLabel::getText)
                    .collect(Collectors.toList()));
            assertEquals(List.of(false, true), List.of(marked(combo, 0), marked(combo, 1)));
            // PRODUCTCODELENGTH (4) characters typed select the product of that code.
            "200".chars().forEach(c -> combo.selectWithKeyChar((char) c));
            // Three characters are not yet a full code, so 1001 stays selected; the fourth
            // character completes 2002.
            assertEquals("1001", ((Product) combo.getSelectedItem()).getCode());
            combo.selectWithKeyChar('2');
            assertEquals("2002", ((Product) combo.getSelectedItem()).getCode());
            return null;
        });
    }

    @Test
    void optimisedRefreshSkipsARepeatUntilReset() throws Exception {
        long aurora = customer(1001);
        long location = find(StockRoomLocation.class, "code", "A-01").getID();
        onEdt(() -> {
            ProductComboBox combo = ProductComboBox.createComboBox(DI);
            combo.refresh(bu, aurora, true, null);
            assertEquals(5, combo.getItemCount());
            combo.setDataArray(new ArrayList<>());
            // Same business unit and customer: skipped, whatever the other arguments.
            combo.refresh(bu, aurora, false, List.of(2));
            assertEquals(0, combo.getItemCount());
            combo.resetCustomerAndBU();
            // After the reset the refresh runs again; with false and a list of 1, it gives three
            // of the five products.
            combo.refresh(bu, aurora, false, List.of(1));
            assertEquals(List.of("1001", "1002", "1003"), codes(combo));

            combo.refreshForStockRoomLocation(location);
            assertEquals(List.of("1001"), codes(combo));
            combo.setDataArray(new ArrayList<>());
            // The same location twice is skipped as well, since the emptied combo stays empty.
            combo.refreshForStockRoomLocation(location);
            assertEquals(0, combo.getItemCount());
            return null;
        });
    }

    @Test
    void typeOfMerchandiseMapIsLoadedOncePerCustomer() throws Exception {
        long aurora = customer(1001);
        long borealis = customer(1002);
        ProductComboBox combo = onEdt(() -> ProductComboBox.createComboBox(DI));
        onEdt(() -> {
            combo.buildMapProductsPerTypeOfMerchandise(borealis);
            // Keys join the customer ID and the type number, so types 1 and 3 give two entries and
            // type 2 gives none.
            assertEquals(List.of(borealis + "_1", borealis + "_3"),
                    combo.mapProductsPerTypeOfMerchandise.keySet().stream().sorted().collect(Collectors.toList()));
            // Asking for types 3, 2, 1 lists 2002 before 1001, even though 1001 is the lower code.
            combo.refreshFastForProducts(borealis, List.of(3, 2, 1));
            assertEquals(List.of("2002", "1001"), codes(combo));
            return null;
        });
        // A new list for product 1002 that started yesterday, added off the event thread after
        // this customer's map was built.
        productList(borealis, "1002", true, -1);
        onEdt(() -> {
            combo.buildMapProductsPerTypeOfMerchandise(borealis);
            // The map for the same customer is not loaded again, so 1002 is still missing.
            combo.refreshFastForProducts(borealis, List.of(1));
            assertEquals(List.of("1001"), codes(combo));
            // Another customer replaces the map; back to the first, it is loaded again.
            combo.buildMapProductsPerTypeOfMerchandise(aurora);
            // The map now holds only the other customer's keys, so nothing matches.
            combo.refreshFastForProducts(borealis, List.of(1, 3));
            assertEquals(0, combo.getItemCount());
            combo.refreshFastForProducts(aurora, List.of(1, 2));
            assertEquals(List.of("1001", "1002", "1003"), codes(combo));
            combo.buildMapProductsPerTypeOfMerchandise(borealis);
            combo.refreshFastForProducts(borealis, List.of(1));
            // Loaded again for this customer, the map now includes the product list added above.
            assertEquals(List.of("1001", "1002"), codes(combo));
            return null;
        });
    }

    @Test
    void highlightingFactoriesMarkUndefinedOrUnavailableProducts() throws Exception {
        long aurora = customer(1001);
        long borealis = customer(1002);
        // Both lists are for customer 1001 and product 1001; one started yesterday, and one starts
        // in five days.
        ProductListPerCustomer current = productList(aurora, "1001", true, -1);
        ProductListPerCustomer future = productList(aurora, "1001", true, 5);
        onEdt(() -> {
            ProductComboBox notDefined = ProductComboBox.createComboBoxWithHightlightInactive(DI);
            notDefined.refresh(bu, aurora, true, null);
            // Customer 1001 gets five products, and only the last one, 1003, is marked as not
            // defined.
            assertEquals("1003", codes(notDefined).get(4));
            assertEquals(List.of(false, false, false, false, true),
                    List.of(marked(notDefined, 0), marked(notDefined, 1), marked(notDefined, 2),
                            marked(notDefined, 3), marked(notDefined, 4)));

            ProductComboBox unavailable = ProductComboBox.createComboBoxWithHightlightUnavailable(DI);
            unavailable.refresh(bu, borealis, true, null);
            // With no parent product list set, every row is marked.
            assertEquals(List.of(true, true), List.of(marked(unavailable, 0), marked(unavailable, 1)));
            unavailable.setParentPlpc(current);
            // The inactive apron stays marked, also as the selected object shown in the closed combo.
            assertEquals(List.of(false, true), List.of(marked(unavailable, 0), marked(unavailable, 1)));
            unavailable.setSelectedIndex(1);
            // Index -1 renders the selected item the way the closed combo draws it.
            assertEquals(true, marked(unavailable, -1));
            unavailable.setParentPlpc(future);
            // A parent list that starts in five days marks 1001 again.
            assertEquals(true, marked(unavailable, 0));
            return null;
        });
    }
}
