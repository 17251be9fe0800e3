/*
 * Fills two band models with data from the reset server and reads cells through JABSTable to check
 * the text each column shows. Before the models are loaded, a finishing method with a description
 * for every configured language is built, and one band price for the first product's second size
 * is stored. The price type combo model gets the numbers 1 to 5.
 */
package obvatia.forms.band;

import static obvatia.TestServer.DI;
import static obvatia.TestServer.onEdt;
import static obvatia.standin.StandInAppServer.make;
import static org.junit.jupiter.api.Assertions.assertEquals;

import obvatia.TestServer;
import obvatia.bl.MLDescription;
import obvatia.bl.customer.Language;
import obvatia.bl.price.band.GeneralPriceListRPBand;
import obvatia.bl.price.band.RPBandPrice;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.proxy.GenericMgr;
import obvatia.standin.StandInAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSTable;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import org.junit.jupiter.api.Test;

class BandModelsTest {

    /** User ids shown as names, descriptions in the current language; labels for price types 1, 2, 4, 5 only. */
    @Test
    void bandPriceAndPriceTypeTablesShowTheirRows() throws Exception {
        StandInAppServer server = TestServer.reset();
        GenericMgr mgr = server.getGarmentMgr(DI);
        Product shirt = mgr.genericGetAll(null, Product.class).get(0);
        FinishingMethod fold = make(FinishingMethod.class, "code", "FOLD");
        for (Language language : ABSSettings.getAllConfiguredLanguages()) {
            fold.addDescription(new MLDescription(language, "Folded " + language.getCode()));
        }
        // Property name and value pairs of the new price: band B1, the shirt, its size at index 1,
        // the fold method, price 4.5 and creation user 2.
        server.add(make(RPBandPrice.class, "generalPriceListRPBand",
                make(GeneralPriceListRPBand.class, "code", "B1"), "product", shirt, "sizeDefinition",
                shirt.getAllProductSizes().get(1), "finishingMethod", fold, "price", 4.5, "creationUserID", 2L));
        RPBandPriceTableModel prices = new RPBandPriceTableModel();
        PriceTypeComboBoxModel types = new PriceTypeComboBoxModel();
        // setDataArray fires table events and JABSTable is a Swing component, so both run on the
        // event thread.
        List<JABSTable> tables = onEdt(() -> {
            prices.setDataArray(mgr.genericGetAll(null, RPBandPrice.class));
            types.setDataArray(new ArrayList<>(List.of(1, 2, 3, 4, 5)));
            return List.of(new JABSTable(prices, null), new JABSTable(types, null));
        });

        // Columns 6, 8 and 10 are left out. Both user columns show names rather than ids, and the
        // last column shows the description in the current language, here EN.
        assertEquals("[1001, Shirt, M, FOLD, B1, 4.5, ADMIN, JSMITH, Size M, Folded EN]",
                IntStream.of(0, 1, 2, 3, 4, 5, 7, 9, 11, 12).mapToObj(col -> tables.get(0).getValueAt(0, col)).toList()
                        .toString());
        // Type 3 has no label, so its cell is null and String.valueOf turns it into "null".
        assertEquals("[All, COG only, null, Split price, Heavy soil]", IntStream.range(0, 5)
                .mapToObj(row -> String.valueOf(tables.get(1).getValueAt(row, 0))).toList().toString());
    }
}
