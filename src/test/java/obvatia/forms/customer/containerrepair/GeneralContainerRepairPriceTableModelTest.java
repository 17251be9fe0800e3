/*
 * Checks that the container-repair price table model, filled with every stored
 * GeneralContainerRepPrice, shows one current price per repair type and refuses a duplicate repair
 * type and start date. It also checks that a new price gets the creating user and a timestamp, and
 * that removing the newer row shows the older price again. The price helper builds new prices from
 * a stored one, and rows reads back the visible rows as code and amount.
 */
package obvatia.forms.customer.containerrepair;

import static obvatia.TestServer.DI;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import obvatia.TestServer;
import obvatia.bl.price.GeneralContainerRepPrice;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.table.TableModelConstraintException;

import java.sql.Date;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class GeneralContainerRepairPriceTableModelTest {

    @Test
    void showsOnlyPricesNotSupersededAndRefusesASecondPriceOfATypeAndStartDate() throws Exception {
        TestServer.reset();
        GeneralContainerRepairPriceTableModel model = new GeneralContainerRepairPriceTableModel();
        List<GeneralContainerRepPrice> stored = ProxyAppServer.getInstance().getContractMgr(DI)
                .genericGetAll(null, GeneralContainerRepPrice.class);
        model.populate(stored);
        // W01 11.0 is superseded by W01 12.5, already in effect; the future W02 19.5 is not active yet.
        assertEquals(List.of("W01 12.5", "W02 18.0", "P01 30.0"), rows(model));

        // Reuses the repair type and start date of a stored W01 price, so adding it must fail.
        GeneralContainerRepPrice sameStart = price(stored.get(1), stored.get(1).getStartDate(), 13);
        TableModelConstraintException refused = assertThrows(TableModelConstraintException.class,
                () -> model.addObject(sameStart));
        assertEquals("A price for this repair type and start date already exists.", refused.getMessage());
        // Five prices stay in the data array while only three rows show, so the array also holds
        // hidden prices, and the refused price was not added to it.
        assertEquals(5, model.getDataArray().size());

        // Starting yesterday, the new W01 price takes over from 12.5, and its row comes last.
        GeneralContainerRepPrice yesterday = price(stored.get(1), Date.valueOf(LocalDate.now().minusDays(1)), 14);
        model.addObject(yesterday);
        assertEquals(List.of("W02 18.0", "P01 30.0", "W01 14.0"), rows(model));
        // addObject fills in the creation user and timestamp, which the price helper leaves unset.
        assertEquals(ProxyAppServer.getInstance().getCurrentSysUserID(), yesterday.getCreationUserID());
        assertNotNull(yesterday.getCreationTimestamp());

        // Removing the 14.0 row brings back W01 12.5 in its former place.
        model.removeRow(2);
        assertEquals(List.of("W01 12.5", "W02 18.0", "P01 30.0"), rows(model));
    }

    /**
     * Copies the repair type and end date from the template; the caller chooses the start date and
     * amount.
     */
    private static GeneralContainerRepPrice price(GeneralContainerRepPrice like, Date start, double amount) {
        GeneralContainerRepPrice price = new GeneralContainerRepPrice();
        price.setContainerRepairType(like.getContainerRepairType());
        price.setStartDate(start);
        price.setEndDate(like.getEndDate());
        price.setPrice(amount);
        return price;
    }

    private static List<String> rows(GeneralContainerRepairPriceTableModel model) {
        List<String> rows = new ArrayList<>();
        for (int row = 0; row < model.getRowCount(); row++) {
            // Amounts print in double form, so 18 reads as 18.0.
            rows.add(model.getValueAt(row, GeneralContainerRepairPriceTableModel.CODE) + " "
                    + model.getValueAt(row, GeneralContainerRepairPriceTableModel.PRICE));
        }
        return rows;
    }
}
