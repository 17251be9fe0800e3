/*
 * Checks which invoice line types an InvoiceLineTypeComboBox lists for a plant. Each test resets
 * the server and takes the plant of the current business unit, then works on the event thread: it
 * sets the accepted type numbers, refreshes the box and reads each item's type in order. The
 * second test traces the list the box keeps. refreshForAcceptedTypes filters that list again,
 * refresh(null) replaces it, refreshAllInvoiceLine shows its argument unfiltered without keeping
 * it, and a failing refresh empties the box while the kept list stays.
 */
package obvatia.forms.billing;

import static obvatia.TestServer.DI;
import static obvatia.TestServer.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import obvatia.TestServer;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.plant.Plant;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JLabel;
import javax.swing.JList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class InvoiceLineTypeComboBoxTest {

    private Plant plant;

    @BeforeEach
    void setUp() throws Exception {
        TestServer.reset();
        plant = ABSSettings.getCurrentBusinessUnit().getPlant();
    }

    @AfterEach
    void tearDown() throws Exception {
        TestServer.disposeWindows();
    }

    /**
     * Reads items through getItemAt in display order; an item that is not an InvoiceLineType would
     * fail the cast.
     */
    private static List<Integer> types(InvoiceLineTypeComboBox combo) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < combo.getItemCount(); i++) {
            types.add(((InvoiceLineType) combo.getItemAt(i)).getType());
        }
        return types;
    }

    @Test
    void refreshShowsThePlantsAcceptedLineTypes() throws Exception {
        onEdt(() -> {
            InvoiceLineTypeComboBox combo = InvoiceLineTypeComboBox.createComboBox(DI);
            combo.setAcceptedLineTypes(new int[] {1, 2, 10, 35});
            combo.refresh(plant);
            // Type 35 needs the UNIQUEITEMSERVICE module licence, which is not held.
            assertEquals(List.of(1, 2, 10), types(combo));
            // The renderer's component for an item holds two labels, type number and name; index 2
            // is type 10 once 35 is dropped.
            Container row = (Container) combo.getRenderer().getListCellRendererComponent(new JList<>(),
                    combo.getItemAt(2), 2, false, false);
            assertEquals(List.of("10", "Container repair"), List.of(row.getComponents()).stream()
                    .map(c -> ((JLabel) c).getText()).collect(Collectors.toList()));
            return null;
        });
    }

    @Test
    void onlyTheLastAcceptedTypesAreShown() throws Exception {
        onEdt(() -> {
            InvoiceLineTypeComboBox combo = InvoiceLineTypeComboBox.createComboBox(DI);
            combo.refresh(plant);
            // With no accepted types set yet, refresh lists nothing.
            assertEquals(0, combo.getItemCount());
            combo.setAcceptedLineTypes(new int[] {10, 2, 1});
            combo.refreshForAcceptedTypes();
            // The types come out in ascending order 1, 2, 10, not in the order 10, 2, 1 given.
            assertEquals(List.of(1, 2, 10), types(combo));
            combo.setAcceptedLineTypes(new int[] {2});
            combo.refreshForAcceptedTypes();
            // The new accepted types replace the old ones; they are not combined.
            assertEquals(List.of(2), types(combo));
            // Every plant's types for no plant.
            combo.refresh(null);
            // With no plant, type 2 shows twice, once for each plant offering it, because the
            // accepted types still filter.
            assertEquals(List.of(2, 2), types(combo));
            // A list given as such is shown unfiltered.
            combo.refreshAllInvoiceLine(ProxyAppServer.getInstance().getCustomerMgr(DI).genericGetAll(null,
                    InvoiceLineType.class));
            // Type 35, which refresh filtered out, shows here because the accepted types are not
            // applied.
            assertEquals(List.of(1, 2, 10, 35), types(combo));
            // A failed fetch empties the box but keeps the last list.
            combo.refresh(new Plant() {
                // The overridden getID throws, which makes the fetch inside refresh fail.
                @Override
                public long getID() {
                    throw new IllegalStateException("no plant");
                }
            });
            assertEquals(0, combo.getItemCount());
            combo.refreshForAcceptedTypes();
            // [2, 2] shows that the refiltered list is the one fetched by refresh(null); the list
            // given to refreshAllInvoiceLine was not kept.
            assertEquals(List.of(2, 2), types(combo));
            return null;
        });
    }
}
