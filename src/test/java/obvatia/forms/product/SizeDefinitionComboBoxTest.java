/*
 * Checks SizeDefinitionComboBox on the event thread, using the helpers of ProductComboBoxTest. It
 * covers which size codes each refresh variant lists, where the "*" entry goes and how standard
 * lengths are coloured. It also covers when deactivated sizes are left out, which repeated
 * refreshes are skipped and which rows are marked red. Products 1001 and 1002 of the reset data
 * are the shirt and the trousers, and the server object lets a test change a setting between two
 * combos.
 */
package obvatia.forms.product;

import static obvatia.TestServer.DI;
import static obvatia.TestServer.onEdt;
import static obvatia.forms.product.ProductComboBoxTest.cells;
import static obvatia.forms.product.ProductComboBoxTest.codes;
import static obvatia.forms.product.ProductComboBoxTest.customer;
import static obvatia.forms.product.ProductComboBoxTest.find;
import static obvatia.forms.product.ProductComboBoxTest.marked;
import static org.junit.jupiter.api.Assertions.assertEquals;

import obvatia.TestServer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.product.Product;
import obvatia.standin.StandInAppServer;
import obvatia.util.ABSStyleProperties;

import java.awt.Font;
import java.sql.Date;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SizeDefinitionComboBoxTest {

    /**
     * Used only to turn on the deactivation setting in one test.
     */
    private StandInAppServer server;
    private long shirt;
    private long trousers;

    @BeforeEach
    void setUp() throws Exception {
        server = TestServer.reset();
        // The IDs are looked up again after each reset.
        shirt = find(Product.class, "code", "1001").getID();
        trousers = find(Product.class, "code", "1002").getID();
    }

    @AfterEach
    void tearDown() throws Exception {
        TestServer.disposeWindows();
    }

    @Test
    void refreshShowsTheProductsSizesWithStandardLengthsColoured() throws Exception {
        onEdt(() -> {
            SizeDefinitionComboBox combo = SizeDefinitionComboBox.createComboBox(DI);
            // Set before the refresh that fills the rows.
            combo.setColoredStandardLength();
            combo.refresh(trousers);
            assertEquals(List.of("48", "48U", "*"), codes(combo));
            List<JLabel> row = cells(combo, 0);
            assertEquals(List.of("48", "Length 48"), row.stream().map(JLabel::getText).collect(Collectors.toList()));
            // The second cell holds the length text; 48 is coloured, while 48U on the next row
            // keeps the plain look.
            assertEquals(ABSStyleProperties.NEW_GREEN_COLOR, row.get(1).getBackground());
            assertEquals(Font.BOLD, row.get(1).getFont().getStyle());
            row = cells(combo, 1);
            assertEquals(false, ABSStyleProperties.NEW_GREEN_COLOR.equals(row.get(1).getBackground()));
            assertEquals(Font.PLAIN, row.get(1).getFont().getStyle());
            return null;
        });
    }

    @Test
    void starIsAddedOnceRemovedOrSortedFirst() throws Exception {
        onEdt(() -> {
            SizeDefinitionComboBox combo = SizeDefinitionComboBox.createComboBox(DI);
            // With these flags the star comes first instead of last.
            combo.refresh(trousers, false, false, true, null);
            assertEquals(List.of("*", "48", "48U"), codes(combo));
            combo.refresh(shirt, true);
            assertEquals(List.of("S", "M", "L", "*"), codes(combo));
            combo.refresh(trousers, true);
            assertEquals(List.of("48", "48U", "*"), codes(combo));
            // A product list of that product gives its own sizes.
            Product ownSizes = StandInAppServer.make(Product.class, "allProductSizes",
                    new ArrayList<>(find(Product.class, "code", "1003").getAllProductSizes()));
            ownSizes.setID(shirt);
            combo.refresh(shirt, false, false, false,
                    StandInAppServer.make(ProductListPerCustomer.class, "product", ownSizes));
            assertEquals(List.of("M", "L"), codes(combo));
            // These flags leave the star out of the trousers' two sizes.
            combo.refresh(trousers, false, true);
            assertEquals(List.of("48", "48U"), codes(combo));
            // The "*" among a product list's own sizes is found to be removed, or not added again.
            for (boolean addStar : new boolean[] {false, true}) {
                // Each pass uses the trousers' sizes without 48U.
                Product listed = StandInAppServer.make(Product.class, "allProductSizes",
                        find(Product.class, "code", "1002").getAllProductSizes().stream()
                                .filter(size -> !"48U".equals(size.getCode())).collect(Collectors.toList()));
                listed.setID(trousers);
                // refresh(0) comes first, so the second pass is not skipped as a repeat of the
                // first.
                combo.refresh(0);
                combo.refresh(trousers, addStar, !addStar, false,
                        StandInAppServer.make(ProductListPerCustomer.class, "product", listed));
                // Without the star flag only 48 is left; with it, the star appears once.
                assertEquals(addStar ? List.of("48", "*") : List.of("48"), codes(combo));
            }
            // The lists without star also drop unfinished lengths.
            combo.refreshWithoutStar();
            // With no product given, every size is listed, without 48U and without the star.
            assertEquals(List.of("S", "M", "L", "XL", "48", "EMB-S", "EMB-C"), codes(combo));
            combo.refreshFinishedSizes(trousers, true);
            assertEquals(List.of("48", "*"), codes(combo));
            return null;
        });
    }

    @Test
    void deactivatedSizesAreLeftOutWhenAllowed() throws Exception {
        long aurora = customer(1001);
        onEdt(() -> {
            SizeDefinitionComboBox combo = SizeDefinitionComboBox.createComboBox(DI);
            combo.refresh(shirt);
            assertEquals(List.of("S", "M", "L"), codes(combo));
            combo.refreshActive(aurora, shirt);
            assertEquals(List.of("S", "M"), codes(combo));
            return null;
        });
        // Set between the two blocks, so the second combo is created with the setting on.
        server.setSetting("ALLOWDEACTIVATESIZE", true);
        onEdt(() -> {
            SizeDefinitionComboBox combo = SizeDefinitionComboBox.createComboBox(DI);
            combo.refresh(shirt);
            // With the setting on, the plain refresh already leaves out L, as refreshActive did
            // above.
            assertEquals(List.of("S", "M"), codes(combo));
            combo.refreshFinishedSizes(aurora, shirt);
            assertEquals(List.of("S", "M"), codes(combo));
            return null;
        });
    }

    @Test
    void repeatsAreSkippedUntilAnotherKindOrAReset() throws Exception {
        long aurora = customer(1001);
        onEdt(() -> {
            SizeDefinitionComboBox combo = SizeDefinitionComboBox.createComboBox(DI);
            combo.refresh(aurora, shirt);
            // The shirt has three sizes; emptying the data array then shows whether the next call
            // loads again.
            assertEquals(3, combo.getItemCount());
            combo.setDataArray(new ArrayList<>());
            // refreshFast with the same customer and product counts as a repeat.
            combo.refreshFast(aurora, shirt);
            assertEquals(0, combo.getItemCount());
            // A refresh of another kind loads again, even for the same product.
            combo.refreshWithoutStar(shirt);
            assertEquals(3, combo.getItemCount());
            combo.setDataArray(new ArrayList<>());
            combo.refreshWithoutStar(shirt);
            assertEquals(0, combo.getItemCount());
            // Going back to the customer refresh after refreshWithoutStar loads again.
            combo.refresh(aurora, shirt);
            assertEquals(3, combo.getItemCount());
            // After removeAllItems, the same refresh loads again.
            combo.removeAllItems();
            combo.refresh(aurora, shirt);
            assertEquals(3, combo.getItemCount());

            combo.refresh(trousers);
            combo.setDataArray(new ArrayList<>());
            // Same product as the refresh just before, so it is skipped despite the extra flags.
            combo.refresh(trousers, true, true);
            assertEquals(0, combo.getItemCount());
            // Both refresh(0) and the empty refresh() make the next refresh of the trousers load
            // again.
            combo.refresh(0);
            combo.refresh(trousers);
            assertEquals(3, combo.getItemCount());
            combo.refresh();
            combo.refresh(trousers);
            assertEquals(3, combo.getItemCount());

            // the emblem's product list starts in 30 days: the delivery date is part of the key
            long emblem = find(Product.class, "code", "3001").getID();
            combo.refresh(aurora, emblem);
            // Forty days ahead falls after the list's start, giving two sizes; today falls before
            // it, giving none, and the changed date is not skipped as a repeat.
            combo.refreshProductContractSizes(aurora, emblem, Date.valueOf(LocalDate.now().plusDays(40)));
            assertEquals(2, combo.getItemCount());
            combo.refreshProductContractSizes(aurora, emblem, Date.valueOf(LocalDate.now()));
            assertEquals(0, combo.getItemCount());
            return null;
        });
    }

    @Test
    void highlightingFactoriesMarkUndefinedOrUnavailableSizes() throws Exception {
        onEdt(() -> {
            SizeDefinitionComboBox notDefined = SizeDefinitionComboBox.createComboBox(DI, true);
            notDefined.refresh();
            // With highlighting on, the full list has XL at index 4, the only one of the two
            // checked rows that is marked as not defined.
            assertEquals("XL", codes(notDefined).get(4));
            assertEquals(List.of(false, true), List.of(marked(notDefined, 3), marked(notDefined, 4)));

            SizeDefinitionComboBox unavailable = SizeDefinitionComboBox.createComboBoxWithHightlightUnavailable(DI);
            unavailable.refresh(shirt);
            // With no parent product list set, the shirt's first size is marked.
            assertEquals(true, marked(unavailable, 0));
            unavailable.setParentPlpc(StandInAppServer.make(ProductListPerCustomer.class, "active", true,
                    "startDate", Date.valueOf(LocalDate.now())));
            // An active parent list starting today clears the mark; an inactive one sets it again.
            assertEquals(false, marked(unavailable, 0));
            unavailable.setParentPlpc(StandInAppServer.make(ProductListPerCustomer.class, "active", false,
                    "startDate", Date.valueOf(LocalDate.now())));
            assertEquals(true, marked(unavailable, 0));
            return null;
        });
    }
}
