package obvatia.models.scan;

import static obvatia.TestServer.DI;
import static obvatia.TestServer.onEdt;
import static obvatia.standin.StandInAppServer.make;
import static org.junit.jupiter.api.Assertions.assertEquals;

import obvatia.TestServer;
import obvatia.bl.MLDescription;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.Characteristic;
import obvatia.bl.scan.Scan;
import obvatia.bl.scan.TreatmentScan;
import obvatia.bl.scan.TreatmentScanCharacteristic;
import obvatia.bl.scan.TreatmentType;
import obvatia.proxy.GarmentMgr;
import obvatia.proxy.ProxyAppServer;
import obvatia.standin.StandInAppServer;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSTable;
import obvatia.util.ABSDouble;

import java.lang.reflect.Field;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TreatmentScanTableModelTest {

    @AfterEach
    void tearDown() throws Exception {
        TestServer.disposeWindows();
    }

    /** Seed: PH amount (2 decimals), CNT scientific, DAT date, REM text; T1 amount (1 decimal), blank text. */
    @Test
    void scanShowsFixedColumnsThenOnePerCharacteristic() throws Exception {
        StandInAppServer server = TestServer.reset();
        GarmentMgr mgr = server.getGarmentMgr(DI);
        // The blank description added below gives this column the name "T1" alone, while the
        // seeded characteristics are named as code-description, for example "PH-pH value".
        Characteristic tenths = make(Characteristic.class, "code", "T1", "datatype", 1, "decimals", 1);
        tenths.addDescription(new MLDescription(ABSSettings.getCurrentLanguage(), " "));
        server.add(tenths);
        // T1 is read here after being stored, so it is the last of the five characteristics and
        // lands in column 23.
        List<Characteristic> chars = mgr.getAllCharacteristicsForMaintainTreatmentScans();
        List<TreatmentScanCharacteristic> measured = new ArrayList<>();
        for (Characteristic ch : chars) {
            // Every characteristic gets the same number, date and text. The column's datatype
            // picks which value appears: CNT shows the number as the String 7.256, DAT shows the
            // date and REM shows "ok".
            measured.add(make(TreatmentScanCharacteristic.class, "characteristic", ch, "numberValue",
                    new ABSDouble(7.256), "dateValue", Date.valueOf("2026-05-01"), "stringValue", "ok"));
        }
        server.add(make(TreatmentScan.class, "treatmentType", make(TreatmentType.class), "scan",
                make(Scan.class, "primaryID", "ID-77", "systemUserID", 2L), "allTreatmentScanCharacteristics", measured));
        TreatmentScanTableModel model = new TreatmentScanTableModel(DI);
        // LATE is stored after the model was built and gets no column, even though setDataArray
        // runs later. The count is 24 = 19 fixed columns + 5 characteristics, so columns are fixed
        // at construction.
        server.add(make(Characteristic.class, "code", "LATE"));
        JABSTable table = onEdt(() -> {
            model.setDataArray(mgr.genericGetAll(null, TreatmentScan.class));
            JABSTable t = new JABSTable(model, null);
            for (int col = 0; col < model.getColumnCount(); col++) {
                // Without these renderers, prepareRenderer below would not apply each
                // characteristic's format.
                t.setCellRenderer(col, model.getCellRendererForColumn(col));
            }
            return t;
        });

        assertEquals(24, table.getColumnCount());
        // Column 0 shows the scan's primaryID. Column 9 shows JSMITH for systemUserID 2.
        List<Object> shown = new ArrayList<>(Arrays.asList(table.getValueAt(0, 0), table.getValueAt(0, 9)));
        for (int col = 19; col < 24; col++) {
            shown.addAll(Arrays.asList(model.getColumnName(col), model.getColumnClass(col).getSimpleName(),
                    table.getValueAt(0, col)));
        }
        assertEquals("[ID-77, JSMITH, PH-pH value, ABSDouble, 7.256, CNT-Bacteria count, String, 7.256, "
                + "DAT-Check date, Date, 2026-05-01, REM-Remark, String, ok, T1, ABSDouble, 7.256]", shown.toString());
        // The value 7.256 renders as 7.26 with PH's 2 decimals, 7.256E0 for scientific CNT and 7.3
        // with T1's 1 decimal. The replace call turns a locale's decimal comma into a point.
        assertEquals("[7.26, 7.256E0, 7.3]", onEdt(() -> IntStream.of(19, 20, 23).mapToObj(col -> ((JLabel) table
                .prepareRenderer(table.getCellRenderer(0, col), 0, col)).getText().replace(',', '.')).toList().toString()));
        // Fixed column 18 has no renderer and the name COLUMN_18. Column 19 is named after the id
        // of the first characteristic read. Index 24, one past the last column, gives null.
        assertEquals(Arrays.asList("COLUMN_18", "COLUMN_CH_" + chars.get(0).getID(), null, null),
                Arrays.asList(model.getDBColumnName(18), model.getDBColumnName(19), model.getDBColumnName(24),
                        model.getCellRendererForColumn(18)));
    }

    @Test
    void failedCharacteristicsReadLeavesTheFixedColumns() throws Exception {
        TestServer.reset();
        Field instance = ProxyAppServer.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Saves the reset server so that the finally block can put it back for later tests, even
        // if construction throws.
        Object server = instance.get(null);
        instance.set(null, new StandInAppServer() {
            @Override
            public GarmentMgr getGarmentMgr(DTODialogInfo dialogInfo) {
                throw new IllegalStateException("server down");
            }
        });
        TreatmentScanTableModel model;
        try {
            // The garment manager is asked for in this constructor, so the throwing server must be
            // in place only while it runs.
            model = new TreatmentScanTableModel(DI);
        } finally {
            instance.set(null, server);
        }
        // With no characteristics there are 19 columns. Asking about column 19 then gives an empty
        // name, String, and null for both the database name and the renderer, rather than an
        // exception.
        assertEquals(Arrays.asList(19, "", String.class, null, null), Arrays.asList(model.getColumnCount(),
                model.getColumnName(19), model.getColumnClass(19), model.getDBColumnName(19),
                model.getCellRendererForColumn(19)));
    }
}
