package obvatia.forms.scan;

import static obvatia.TestServer.DI;
import static obvatia.TestServer.onEdt;
import static obvatia.TestServer.button;
import static obvatia.TestServer.click;
import static obvatia.TestServer.find;
import static obvatia.TestServer.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import obvatia.TestServer;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.StockRoomLocation;
import obvatia.bl.scan.UniqueItemFixedInfo;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.dto.scan.DTOUniqueItemReturnToStock;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.proxy.ScanMgr;
import obvatia.standin.StandInAppServer;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.SelectionCriteria;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ReturnToStockInBatchDlgTest {

    private StandInAppServer server;
    private long mainRoom;
    /** B-01 of the main stock room, Z-01 of the overflow room. */
    private List<StockRoomLocation> locations;
    private JABSTablePanel scanned;
    private ReturnToStockInBatchDlg dialog;
    private ReturnToStockInBatchPanel panel;

    @BeforeEach
    void setUp() throws Exception {
        server = TestServer.reset();
        mainRoom = ProxyAppServer.getInstance().getGarmentMgr(DI).genericGetAll(null, StockRoom.class).get(0).getID();
        locations = ProxyAppServer.getInstance().getGarmentMgr(DI).genericGetAll(null, StockRoomLocation.class);
    }

    @AfterEach
    void tearDown() throws Exception {
        TestServer.disposeWindows();
    }

    @Test
    void batchGoesToTheServerAndWorkOrderItemsThroughTheWizardBeforeTheScannedItemsAreCleared() throws Exception {
        open(item("P1", false, null, 0), item("P2", false, locations.get(3), 2), item("P3", true, null, 3));
        onEdt(() -> {
            panel.getCmbReason().setSelectedIndex(0);
            panel.getCmbReasonFreeChrg().setSelectedIndex(2);
            dialog.locationsTable.getTable().setRowSelectionInterval(1, 1);
            return click(dialog, "Process");
        });
        assertEquals(true, dialog.isNeedReasonFreeChrg());
        assertEquals(List.of("P1 3 DAM A-02 main 1", "P2 3 DAM Z-01 other 2"), describe(server.getReturnedItems()));

        WOWizardReturnToStockInBatchDlg wizard = waitFor(WOWizardReturnToStockInBatchDlg.class);
        assertEquals(List.of("P3 3 A-02", 3), onEdt(() -> List.of(rows(wizard), scanned.getTableModel().getRowCount())));
        onEdt(() -> click(wizard, "OK"));
        StandInAppServer.WorkOrder order = server.getWorkOrders().get(0);
        assertEquals(List.of("P3 3 DAM A-02 main 3"), describe(server.getWorkOrderItems()));
        assertEquals(List.of("DAM", "FOC", false), List.of(order.reason().getCode(),
                order.freeOfChargeReason().getCode(), order.forRag()));
        assertEquals(List.of(0, false), List.of(scanned.getTableModel().getRowCount(), wizard.isDisplayable()));
    }

    @Test
    void processNeedsAReasonAndALocationRowOnlyWhileSomeItemHasNoStandardLocation() throws Exception {
        open(item("P1", false, null, 0), item("P2", false, locations.get(0), 0));
        assertEquals(List.of(false, false, true), onEdt(() -> List.of(process(),
                panel.getCmbReasonFreeChrg().isVisible(), panel.isAncestorOf(dialog.locationsTable))));
        assertEquals(List.of(false, true, false), onEdt(() -> {
            panel.getCmbReason().setSelectedIndex(1);
            boolean reasonOnly = process();
            dialog.locationsTable.getTable().setRowSelectionInterval(0, 0);
            boolean both = process();
            dialog.locationsTable.getTable().clearSelection();
            return List.of(reasonOnly, both, process());
        }));
        onEdt(() -> click(dialog, "Cancel"));
        assertEquals(List.of(-1, false, List.of()), List.of(panel.getCmbReason().getSelectedIndex(),
                dialog.isDisplayable(), server.getReturnedItems()));

        open(item("P3", false, locations.get(0), 0));
        assertEquals(List.of(false, true, false), onEdt(() -> {
            boolean shown = panel.isAncestorOf(dialog.locationsTable);
            panel.getCmbReason().setSelectedIndex(1);
            boolean reasonOnly = process();
            panel.getCmbReason().setSelectedIndex(-1);
            return List.of(shown, reasonOnly, process());
        }));
    }

    @Test
    void itemsWithoutLocationOrActionTakeTheChosenOnesBeforeTheBatchIsSplit() throws Exception {
        open(item("P1", false, null, 0), item("P2", false, locations.get(2), 1));
        onEdt(() -> {
            panel.getCmbReason().setSelectedIndex(1);
            dialog.locationsTable.getTable().setRowSelectionInterval(0, 0);
            panel.getBtnAction().getRBButton(2).doClick();
            return click(dialog, "Process");
        });
        assertEquals(List.of("P2 3 WRN B-01 main 1"), describe(server.getReturnedItems()));
        WOWizardReturnToStockInBatchDlg wizard = waitFor(WOWizardReturnToStockInBatchDlg.class);
        assertEquals("P1 3 A-01", onEdt(() -> rows(wizard)));
        // the scanned items stay until the wizard's OK
        onEdt(() -> click(wizard, "Cancel"));
        assertEquals(List.of(2, List.of()), List.of(scanned.getTableModel().getRowCount(), server.getWorkOrders()));
    }

    @Test
    void failedBatchKeepsTheDialogOpenAndTheScannedItems() throws Exception {
        open(item("P1", false, locations.get(0), 1));
        Field instance = ProxyAppServer.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, new StandInAppServer() {
            @Override
            public ScanMgr getScanMgr(DTODialogInfo dialogInfo) {
                return (ScanMgr) Proxy.newProxyInstance(ScanMgr.class.getClassLoader(), new Class<?>[] {ScanMgr.class},
                        (proxy, method, args) -> {
                            throw new ServerArchipelException("server down");
                        });
            }
        });
        try {
            onEdt(() -> {
                panel.getCmbReason().setSelectedIndex(1);
                return click(dialog, "Process");
            });
        } finally {
            instance.set(null, server);
        }
        assertEquals(List.of(true, 1), onEdt(() -> List.of(dialog.isDisplayable(), scanned.getTableModel().getRowCount())));
    }

    /** The dialog as the return-to-stock screen opens it, over its table of the scanned items. */
    private void open(DTOUniqueItemReturnToStock... items) throws Exception {
        List<DTOUniqueItemReturnToStock> list = new ArrayList<>(List.of(items));
        onEdt(() -> {
            scanned = new JABSTablePanel(DI, false, 0) {
                @Override
                protected IABSTableModel initTableModel() {
                    return new ABSPOTableModel() {
                        @Override
                        public int getColumnCount() {
                            return 1;
                        }

                        @Override
                        public Object getValueAt(int row, int col) {
                            return ((DTOUniqueItemReturnToStock) getObjectAt(row)).getUniqueItem().getPrimaryID();
                        }
                    };
                }

                @Override
                protected TableColumnModel initTableColumnModel() {
                    TableColumnModel columns = new DefaultTableColumnModel();
                    columns.addColumn(new TableColumn(0));
                    return columns;
                }

                @Override
                public Collection<?> getCollection(SelectionCriteria sc) {
                    return list;
                }

                @Override
                public void deleteRecord(long id) {
                }

                @Override
                protected DataEntryFormIC createDataEntryDialog() {
                    return null;
                }
            };
            scanned.populate();
            dialog = new ReturnToStockInBatchDlg(DI, new JFrame(), false, true, "Return to stock", scanned, list);
            dialog.setStockroomID(mainRoom);
            panel = find(dialog, ReturnToStockInBatchPanel.class).get(0);
            return null;
        });
    }

    private static DTOUniqueItemReturnToStock item(String primaryID, boolean free, StockRoomLocation location,
            int action) {
        UniqueItemNonPool item = StandInAppServer.make(UniqueItemNonPool.class, "primaryID", primaryID,
                "freeExtraGarment", free, "uniqueItemFixedInfo", StandInAppServer.make(UniqueItemFixedInfo.class,
                        "qualityGrade", 1));
        return StandInAppServer.make(DTOUniqueItemReturnToStock.class, "uniqueItem", item, "returnedQG", 3,
                "standardLocation", location, "returnAction", action);
    }

    /** Primary id, quality grade, reason, location, its stock room (main or other) and action of each item. */
    private List<String> describe(List<DTOUniqueItemReturnToStock> items) {
        return items.stream().map(i -> {
            UniqueItemFixedInfo info = i.getUniqueItem().getUniqueItemFixedInfo();
            StockRoomLocation location = i.getStandardLocation();
            return i.getUniqueItem().getPrimaryID() + " " + info.getQualityGrade() + " " + info.getReasonCode().getCode()
                    + " " + location.getCode() + " " + (location.getStockRoom().getID() == mainRoom ? "main" : "other")
                    + " " + i.getReturnAction();
        }).collect(Collectors.toList());
    }

    /** The items the wizard lists: primary id, quality grade and location. */
    private static String rows(WOWizardReturnToStockInBatchDlg wizard) {
        JTable table = find(wizard, JTable.class).get(0);
        StringBuilder text = new StringBuilder();
        for (int row = 0; row < table.getRowCount(); row++) {
            text.append(row > 0 ? "; " : "").append(table.getValueAt(row, 0)).append(' ')
                    .append(table.getValueAt(row, 1)).append(' ').append(table.getValueAt(row, 2));
        }
        return text.toString();
    }

    private boolean process() {
        return button(dialog, "Process").isEnabled();
    }
}
