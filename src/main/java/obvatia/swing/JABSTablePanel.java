package obvatia.swing;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.IndexValidator;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * A list of objects: the table model's rows in a JABSTable under a toolbar whose buttons add,
 * modify, duplicate and delete rows through the subclass's data entry dialog and server calls, and
 * print the table.
 */
public abstract class JABSTablePanel extends JPanel {

    /** Bits of the constructor's button mask: the toolbar buttons shown. */
    private static final int BTN_ADD = 1;
    private static final int BTN_MODIFY = 2;
    private static final int BTN_DELETE = 4;
    private static final int BTN_DUPLICATE = 8;
    private static final int BTN_PRINT = 32;

    protected IABSTableModel tableModel;
    protected JABSTable table;
    protected JPanel headerPanel;
    protected JPanel addToolPanel;
    protected JABSButton btnAdd;
    protected JABSButton btnModify;
    protected JABSButton btnDelete;
    protected JABSButton btnDuplicate;

    private final DTODialogInfo dialogInfo;
    private final JToolBar toolBar = new JToolBar();
    private final ListSelectionListener selectionListener = e -> refreshToolbar();
    private int accessLevel;
    private boolean delFromDatabase;
    private boolean columnsRebuilt;
    private JABSPresentationObject parentPresentationObject;

    /**
     * Builds the panel, calling initTableModel(), initTableColumnModel(), configureTable(),
     * createHeaderPanel(), createAddToolPanel(), getButtonsToolBarSpecial() and
     * getButtonsToolBarOthers() in that order.
     *
     * @param sortingAllowed whether the rows can be sorted by clicking a column header
     * @param buttons the BTN_ bits of the toolbar buttons to show
     */
    public JABSTablePanel(DTODialogInfo dialogInfo, boolean sortingAllowed, int buttons) {
        super(new BorderLayout());
        this.dialogInfo = dialogInfo;
        tableModel = initTableModel();
        table = new JABSTable(tableModel, initTableColumnModel()) {
            @Override
            public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
                Component c = super.prepareRenderer(renderer, row, column);
                if (isRowShowInBold(row)) {
                    c.setFont(c.getFont().deriveFont(Font.BOLD));
                }
                return c;
            }
        };
        table.setSortingAllowed(sortingAllowed);
        configureTable();
        createHeaderPanel();
        createAddToolPanel();

        ABSResourceBundle res = ABSResourceBundle.getBundle("Framework_Res");
        toolBar.setFloatable(false);
        btnAdd = addToolBarButton(res, buttons, BTN_ADD, "btnAdd", this::actionAdd);
        btnModify = addToolBarButton(res, buttons, BTN_MODIFY, "btnModify", this::actionModify);
        btnDuplicate = addToolBarButton(res, buttons, BTN_DUPLICATE, "btnDuplicate", this::actionDuplicate);
        btnDelete = addToolBarButton(res, buttons, BTN_DELETE, "btnDelete", this::actionDelete);
        addToolBarButton(res, buttons, BTN_PRINT, "btnPrint", this::actionPrint);
        getButtonsToolBarSpecial().forEach(b -> toolBar.add((Component) b));
        getButtonsToolBarOthers().forEach(b -> toolBar.add((Component) b));

        JPanel top = new JPanel(new BorderLayout());
        if (headerPanel != null) {
            top.add(headerPanel, BorderLayout.NORTH);
        }
        top.add(toolBar, BorderLayout.WEST);
        if (addToolPanel != null) {
            top.add(addToolPanel, BorderLayout.CENTER);
        }
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);

        table.getSelectionModel().addListSelectionListener(selectionListener);
        refreshToolbar();
    }

    private JABSButton addToolBarButton(ABSResourceBundle res, int buttons, int bit, String key, Runnable action) {
        if ((buttons & bit) == 0) {
            return null;
        }
        JABSButton button = new JABSButton(true);
        button.setText(res.getString(key));
        button.addActionListener(e -> action.run());
        toolBar.add(button);
        return button;
    }

    /**
     * Builds the columns again when the panel is first shown, so that a subclass field set after
     * super(..) (such as ScreenComponentsTable's mode) decides them.
     */
    @Override
    public void addNotify() {
        super.addNotify();
        if (!columnsRebuilt) {
            columnsRebuilt = true;
            table.setColumnModel(initTableColumnModel());
        }
    }

    protected abstract IABSTableModel initTableModel();

    protected abstract TableColumnModel initTableColumnModel();

    /**
     * The rows to show for the criteria (null for none).
     */
    public abstract Collection<?> getCollection(SelectionCriteria sc) throws Exception;

    /**
     * Deletes the object of that id on the server.
     */
    public abstract void deleteRecord(long id) throws Exception;

    /**
     * The form that adds and modifies rows, null when rows cannot be opened.
     */
    protected abstract DataEntryFormIC createDataEntryDialog() throws Exception;

    /**
     * Sets the table up once it exists (listeners, renderers).
     */
    protected void configureTable() {
    }

    /**
     * May set headerPanel, shown above the toolbar.
     */
    protected void createHeaderPanel() {
    }

    /**
     * May set addToolPanel, shown beside the toolbar.
     */
    protected void createAddToolPanel() {
    }

    /**
     * Buttons added to the toolbar after the standard ones.
     */
    @SuppressWarnings("rawtypes")
    protected ArrayList getButtonsToolBarSpecial() {
        return new ArrayList<>();
    }

    /**
     * Buttons added to the toolbar after the special ones.
     */
    @SuppressWarnings("rawtypes")
    protected ArrayList getButtonsToolBarOthers() {
        return new ArrayList<>();
    }

    /**
     * Whether the cells of that view row are drawn bold.
     */
    protected boolean isRowShowInBold(int row) {
        return false;
    }

    /**
     * The lines printed above the table.
     */
    public ArrayList<ABSPrintGridHeaderRow> getHeaderForPrint() {
        return new ArrayList<>();
    }

    public void populate() {
        populate(null);
    }

    /**
     * Replaces the rows with those getCollection gives for the criteria.
     */
    public void populate(SelectionCriteria sc) {
        try {
            tableModel.setDataArray(new ArrayList<>(getCollection(sc)));
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
        refreshToolbar();
    }

    /**
     * Add needs full access (level 0); modify, delete and duplicate also a selected row.
     */
    public void refreshToolbar() {
        boolean fullAccess = accessLevel == 0;
        boolean selected = getSelectedObject() != null;
        enableButton(btnAdd, fullAccess);
        enableButton(btnModify, fullAccess && selected);
        enableButton(btnDelete, fullAccess && selected);
        enableButton(btnDuplicate, fullAccess && selected);
    }

    private static void enableButton(JABSButton button, boolean enabled) {
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    /**
     * Read-only disables add, modify, delete and duplicate; otherwise the toolbar is refreshed.
     */
    public void adjustToolbarButtons(boolean readOnly) {
        if (readOnly) {
            enableButton(btnAdd, false);
            enableButton(btnModify, false);
            enableButton(btnDelete, false);
            enableButton(btnDuplicate, false);
        } else {
            refreshToolbar();
        }
    }

    /**
     * The object of the selected row, null when none is selected.
     */
    public Object getSelectedObject() {
        return tableModel.getObjectAt(table.convertViewRowToModelRow(table.getSelectedRow()));
    }

    /**
     * Opens the dialog on a new object; openDialog(mode) opens the rows that exist.
     */
    public void actionAdd() {
        perform(() -> openDialogReadOnly(true, DataEntryFormIC.MODE_ADD));
    }

    public void actionModify() {
        perform(() -> openDialogFromExistingRow(DataEntryFormIC.MODE_MODIFY));
    }

    public void actionDuplicate() {
        perform(() -> openDialogFromExistingRow(DataEntryFormIC.MODE_DUPLICATE));
    }

    /**
     * Removes the selected row, deleting its object on the server first when the panel is a list of
     * its own (no parent form) or setDelFromDatabase(true) was called.
     */
    public void actionDelete() {
        int row = table.convertViewRowToModelRow(table.getSelectedRow());
        Object selected = tableModel.getObjectAt(row);
        if (selected != null) {
            perform(() -> {
                if (delFromDatabase || parentPresentationObject == null) {
                    deleteRecord(((PersistentObject) selected).getID());
                }
                tableModel.removeRow(row);
            });
        }
    }

    /**
     * Prints the table under the lines of getHeaderForPrint().
     */
    public void actionPrint() {
        perform(() -> {
            String header = getHeaderForPrint().stream().map(ABSPrintGridHeaderRow::getText)
                    .collect(Collectors.joining("   "));
            table.print(JTable.PrintMode.FIT_WIDTH,
                    header.isEmpty() ? null : new MessageFormat("'" + header.replace("'", "''") + "'"), null);
        });
    }

    private interface Task {
        void run() throws Exception;
    }

    private static void perform(Task task) {
        try {
            task.run();
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
    }

    /**
     * Opens the selected row, unless none is selected or the table's IndexValidator refuses it.
     */
    protected void openDialogFromExistingRow(int mode) throws Exception {
        int row = table.convertViewRowToModelRow(table.getSelectedRow());
        IndexValidator validator = table.getIndexValidator();
        if (row >= 0 && (validator == null || validator.validate(row))) {
            openDialog(mode);
        }
    }

    protected void openDialog(int mode) throws Exception {
        openDialogReadOnly(true, mode);
    }

    /**
     * Opens the data entry dialog in that mode (view mode when not editable) for the selected row,
     * or for no row when adding. A parent form first maps what it shows into its current object, so
     * that the dialog sees the parent as typed (e.g. the usage of a screen template not saved yet).
     * Once a data entry dialog has saved to the server, the rows are loaded again through populate(),
     * as the save may have changed other rows too (e.g. the default template of a usage).
     */
    protected void openDialogReadOnly(boolean editable, int mode) throws Exception {
        if (parentPresentationObject != null) {
            parentPresentationObject.mapScreenToObject(getParentObject());
        }
        DataEntryFormIC form = createDataEntryDialog();
        if (form instanceof JDataEntryDialog) {
            ((JDataEntryDialog) form).setParentObject(getParentObject());
        }
        if (form != null) {
            form.openForm(editable ? mode : DataEntryFormIC.MODE_VIEW,
                    mode == DataEntryFormIC.MODE_ADD ? null : (PersistentObject) getSelectedObject());
            if (form instanceof JDataEntryDialog && ((JDataEntryDialog) form).isSaved()) {
                populate();
            }
        }
    }

    public void cancelEditing() {
        if (table.isEditing()) {
            table.getCellEditor().cancelCellEditing();
        }
    }

    /**
     * The frame the panel is shown in, null when none.
     */
    public Frame getParentFrame() {
        return (Frame) SwingUtilities.getAncestorOfClass(Frame.class, this);
    }

    /**
     * Drops the panel's listeners when its screen closes.
     */
    public boolean actionDestroy(boolean poolJPO) {
        table.getSelectionModel().removeListSelectionListener(selectionListener);
        for (Component c : toolBar.getComponents()) {
            if (c instanceof JABSButton) {
                ((JABSButton) c).actionDestroy();
            }
        }
        return true;
    }

    /**
     * The current object of the parent presentation object, null without one.
     */
    public PersistentObject getParentObject() {
        return parentPresentationObject == null ? null : parentPresentationObject.getCurrentObject();
    }

    public JABSPresentationObject getParentPresentationObject() {
        return parentPresentationObject;
    }

    public void setParentPresentationObject(JABSPresentationObject parentPresentationObject) {
        this.parentPresentationObject = parentPresentationObject;
    }

    /**
     * Whether delete also deletes the object on the server (deleteRecord) in a table of a parent
     * form; a list of its own always does.
     */
    public void setDelFromDatabase(boolean delFromDatabase) {
        this.delFromDatabase = delFromDatabase;
    }

    public int getAccessLevel() {
        return accessLevel;
    }

    public void setAccessLevel(int accessLevel) {
        this.accessLevel = accessLevel;
        refreshToolbar();
    }

    /**
     * Shown on the panel's border.
     */
    public void setTitle(String title) {
        setBorder(BorderFactory.createTitledBorder(title));
    }

    public DTODialogInfo getDialogInfo() {
        return dialogInfo;
    }

    public JABSTable getTable() {
        return table;
    }

    public IABSTableModel getTableModel() {
        return tableModel;
    }
}
