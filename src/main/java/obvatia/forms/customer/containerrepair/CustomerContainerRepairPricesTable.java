/*
 * Swing table panel that lists the container repair prices of the customer that is its parent
 * object, mixing customer-specific rows with rows that come from general price lists. populate
 * builds the selection criteria from the customer, and the base panel's populate(sc) then calls
 * getCollection, which fetches from the contract manager and applies the two check box filters.
 * Selection changes call refreshButtons, which allows modify, delete and duplicate only on
 * customer-specific rows of an active customer, and enables a button that opens the row's general
 * price list in a dialog created once and reused. The customer field set by populate is read by
 * the button, dialog and price formatting logic.
 */
package obvatia.forms.customer.containerrepair;

import obvatia.bl.ABSModules;
import obvatia.bl.customer.Customer;
import obvatia.bl.price.CustomerContainerRepPrice;
import obvatia.bl.price.GeneralContainerRepPrice;
import obvatia.bl.price.GeneralPriceList;
import obvatia.bl.price.GenericContainerRepairPrice;
import obvatia.bl.price.GenericPrice;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.customer.CustomGeneralPriceListDialog;
import obvatia.forms.customer.JPriceListPerCustomer;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSPrintGridHeaderRow;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.AmountCellRenderer;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.IndexValidator;
import obvatia.util.SelectionCriteria;

import java.awt.Cursor;
import java.sql.Date;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class CustomerContainerRepairPricesTable extends JABSTablePanel implements ListSelectionListener {
    /**
     * Assigned in createAddToolPanel and addBtnShowPriceList, not in the constructor; because it
     * has no initializer, a value set while the superclass constructor runs is kept.
     */
    private transient ABSResourceBundle res;
    private JCheckBox cbActiveOnly;
    private JCheckBox cbOnlyCustomerSpecific;
    private JABSButton btnShowPriceList;
    /**
     * Created on first use by actionShowPriceList and reused afterwards; disposed in
     * actionDestroy.
     */
    private CustomGeneralPriceListDialog dlgPriceList;
    /**
     * Set by populate from the parent object; it is null until then or when there is no parent
     * customer, which isCustomerActive treats as inactive.
     */
    private Customer customer;
    private AmountCellRenderer acr;

    public CustomerContainerRepairPricesTable(JABSPresentationObject parentDataEntryForm) {
        super(parentDataEntryForm.getDialogInfo(), true, 111);
        // Reads res, which this constructor never sets, so it needs createAddToolPanel or
        // addBtnShowPriceList to have run during super(...).
        setTitle(res.getString("titlePrice_List_ContainerRepair"));
        setAccessLevel(parentDataEntryForm.getAccessLevel());
        setDelFromDatabase(true);
        setParentPresentationObject(parentDataEntryForm);
    }

    @Override
    protected void configureTable() {
        // Each selection change re-evaluates the toolbar buttons through valueChanged.
        table.getSelectionModel().addListSelectionListener(this);
        // One renderer serves both price columns, so the fraction digits set by setPriceEditor
        // apply to both.
        acr = new AmountCellRenderer();
        table.setCellRenderer(CustomerContainerRepairPricesTableModel.COLUMN_PRICE, acr);
        table.setCellRenderer(CustomerContainerRepairPricesTableModel.COLUMN_PRICE_PER_MINUTE, acr);
        // Lets the table reject rows whose price belongs to a general price list.
        table.setIndexValidator(new MyIndexValidator());
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        refreshButtons();
    }

    @Override
    protected void createAddToolPanel() {
        res = ABSResourceBundle.getBundle("PriceListPerCustomer_Res");
        this.addToolPanel = new JPanel();

        // The customer-specific filter exists only with the master account module; getCollection
        // checks the same module before reading this box.
        if (isUseMasterAccManagement()) {
            cbOnlyCustomerSpecific = new JCheckBox(res.getString("cbOnlyCustomerSpecific"));
            // Set before the listener is added, so the default selection does not trigger
            // populate.
            cbOnlyCustomerSpecific.setSelected(true);
            cbOnlyCustomerSpecific.addItemListener(itemEvent -> populate());
            addToolPanel.add(cbOnlyCustomerSpecific);
        }

        // Show Active Only
        cbActiveOnly = new JCheckBox(res.getString("Show_active_only"));
        cbActiveOnly.addItemListener(itemEvent -> populate());
        // Here the listener is already attached, so selecting the box fires an item event and
        // calls populate during setup.
        cbActiveOnly.setSelected(true);
        addToolPanel.add(cbActiveOnly);
    }

    private boolean isCustomerActive() {
        // Checks against today's date; a missing customer counts as inactive.
        return customer != null && customer.isActiveAlsoConsideringDates(Date.valueOf(LocalDate.now()));
    }

    @Override
    public ArrayList<ABSPrintGridHeaderRow> getHeaderForPrint() {
        // The parent object is taken to be a Customer; the print header shows its number and name.
        Customer c = (Customer) getParentObject();

        return new ArrayList<ABSPrintGridHeaderRow>(Arrays.asList(
                new ABSPrintGridHeaderRow(res.getString("Customer"), c.getNumber(), c.getName())));
    }

    @Override
    public void deleteRecord(long id) throws Exception {
        // Removes the price by ID through the contract manager as a CustomerContainerRepPrice.
        ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).genericDelete(id, CustomerContainerRepPrice.class);
    }

    @Override
    public Collection<?> getCollection(SelectionCriteria conditions) {
        try {
            boolean onlyCustSpecific = false;
            if (isUseMasterAccManagement()) {
                onlyCustSpecific = cbOnlyCustomerSpecific.isSelected();
            }
            // The server result can also hold general container repair prices, which the
            // instanceof filter below removes when only customer-specific rows are wanted.
            List<?> data = ProxyAppServer.getInstance().getContractMgr(getDialogInfo())
                    .genericGetAll(conditions, CustomerContainerRepPrice.class);

            if (onlyCustSpecific) {
                data = data.stream().filter(p -> p instanceof CustomerContainerRepPrice)
                        .collect(Collectors.toList());
            }
            // Active-only filtering runs after the customer-specific filter, so it chooses among
            // the rows that remain.
            if (cbActiveOnly.isSelected()) {
                data = retrieveActiveOnly(data);
            }
            return data;
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
            // Any failure is reported through ExceptionHandler and leaves the table empty instead
            // of propagating.
            return Collections.emptyList();
        }
    }

    /**
     * Keeps, in list order, the first currently active price for each repair type code; later
     * active prices with an already seen code are dropped, and inactive ones never mark a code as
     * seen. Example: [A code X active, B code X active, C code Y expired, D code Y active] yields
     * [A, D]. Which price survives therefore depends on the order the server returns.
     */
    private static List<?> retrieveActiveOnly(List<?> data) {
        List filteredList = new ArrayList<>();
        Set<String> seenRepairTypeCodes = new HashSet<>();

        // Unchecked cast: every element must be a GenericContainerRepairPrice.
        for (GenericContainerRepairPrice gp : (List<GenericContainerRepairPrice>) data) {
            String code = gp.getContainerRepairType().getCode();

            if (!seenRepairTypeCodes.contains(code)
                    && isDateRangeForActivePrice(gp.getStartDate(), gp.getEndDate())) {
                filteredList.add(gp);
                seenRepairTypeCodes.add(code);
            }
        }
        return filteredList;
    }

    private static boolean isUseMasterAccManagement() {
        return ProxyAppServer.getInstance().hasModule(ABSModules.MASTERACCOUNTMANAGEMENT);
    }

    /**
     * True when the user's group has the GeneralPriceList dialog defined; a server error is only
     * logged and counts as not allowed.
     */
    private boolean isAllowPriceLists() {
        try {
            return ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo())
                    .isDialogDefinedForUserGroup("GeneralPriceList");
        } catch (ServerArchipelException e) {
            ExceptionHandler.handleWithLogOnly(e, "");
            return false;
        }
    }

    @Override
    public void populate() {
        customer = (Customer) getParentObject();

        // Rows are cleared first so that switching customers never leaves the previous customer's
        // prices on screen.
        tableModel.removeAllRows();
        if (customer != null) {

            long customerID = customer.getID();
            SelectionCriteria sc = new SelectionCriteria();
            // Both conditions go to the server through populate(sc), which ends in getCollection.
            sc.addCondition("customer", SelectionCriteria.EQUAL, customerID, 9);
            sc.addCondition("showOnlyProducts", SelectionCriteria.EQUAL, 0, 9);

            // Passes true when the customer is inactive as of today.
            adjustToolbarButtons(!customer.isActiveAlsoConsideringDates(Date.valueOf(LocalDate.now())));
            populate(sc);

        } else {
            tableModel.removeAllRows();
            // Without a customer the toolbar is refreshed directly, and refreshToolbar then skips
            // the active check for Add because customer is null.
            refreshToolbar();
        }
        // Runs in both branches so the price decimals follow the current customer or fall back to
        // 2.
        setPriceEditor();
    }

    @Override
    protected boolean isRowShowInBold(int row) {
        // Rows are checked only when inactive prices are also listed; with the active-only filter
        // no row is bold.
        if (!cbActiveOnly.isSelected() && row < tableModel.getRowCount()) {

            // The view row is converted to a model row so that a sorted table still reads the
            // right price.
            GenericContainerRepairPrice price = (GenericContainerRepairPrice) tableModel.getObjectAt(table.convertViewRowToModelRow(row));

            // A row is bold when it is active today and no other active price of the same repair
            // type beats it. A lower priority value wins, and on equal priority the later start
            // date wins, because && binds tighter than ||. Example: if P1 has priority 1 and P2
            // has priority 2, both active for one type, only P1 is bold; if both have priority 1,
            // the one that started later is bold.
            return isDateRangeForActivePrice(price.getStartDate(), price.getEndDate())
                    && tableModel.<GenericContainerRepairPrice>getDataArray().stream().noneMatch(otherPrice ->
                    otherPrice.getID() != price.getID()
                            && otherPrice.getContainerRepairType().equals(price.getContainerRepairType())
                            && isDateRangeForActivePrice(otherPrice.getStartDate(), otherPrice.getEndDate())
                            && (otherPrice.getPriority() < price.getPriority()
                            || otherPrice.getPriority() == price.getPriority()
                            && ABSDateUtils.compareSQLDates(otherPrice.getStartDate(), price.getStartDate()) > 0));
        }
        return false;
    }

    private static boolean isDateRangeForActivePrice(Date startDate, Date endDate) {
        // Both bounds are inclusive, so a price that starts or ends today counts as active.
        return ABSDateUtils.compareSQLDates(startDate, Date.valueOf(LocalDate.now())) <= 0
                && ABSDateUtils.compareSQLDates(endDate, Date.valueOf(LocalDate.now())) >= 0;
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return new CustomerContainerRepairPriceDialog(getDialogInfo(), getAccessLevel(), tableModel);
    }

    @Override
    protected IABSTableModel initTableModel() {
        return new CustomerContainerRepairPricesTableModel();
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        // Only the first five model columns get view columns, with these initial widths; the
        // remaining model columns are not shown.
        TableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn(new TableColumn(CustomerContainerRepairPricesTableModel.COLUMN_CODE, 75));
        tcm.addColumn(new TableColumn(CustomerContainerRepairPricesTableModel.COLUMN_DESCRIPTION, 200));
        tcm.addColumn(new TableColumn(CustomerContainerRepairPricesTableModel.COLUMN_PRICE, 90));
        tcm.addColumn(new TableColumn(CustomerContainerRepairPricesTableModel.COLUMN_PRICE_PER_MINUTE, 90));
        tcm.addColumn(new TableColumn(CustomerContainerRepairPricesTableModel.COLUMN_START_DATE, 90));
        return tcm;
    }

    @Override
    protected void openDialog(int mode) throws Exception {
        // General price list rows never open the dialog.
        if (!shouldOpenDialog()) {
            return;
        }
        // Passes the customer's active state to the base class's read-only dialog opening.
        super.openDialogReadOnly(isCustomerActive(), mode);
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected ArrayList getButtonsToolBarOthers() {
        // The base buttons are copied into a new list, and the price list button is appended last.
        ArrayList originalToolbar = super.getButtonsToolBarOthers();

        ArrayList listToolBar = new ArrayList();
        if (originalToolbar != null && !originalToolbar.isEmpty()) {
            listToolBar.addAll(originalToolbar);
        }
        addBtnShowPriceList(listToolBar);

        return listToolBar;
    }

    public void addBtnShowPriceList(ArrayList listToolBar) {
        res = ABSResourceBundle.getBundle("PriceListPerCustomer_Res");
        btnShowPriceList = new JABSButton(true);
        btnShowPriceList.setText(res.getString("btnShowPriceList_Text"));
        btnShowPriceList.setToolTipText(res.getString("btnShowPriceList_ToolTipText"));
        btnShowPriceList.setTABTraverseable(false);
        btnShowPriceList.setIcon(
                ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/generalpricelist4.gif"));
        btnShowPriceList.addActionListener(e -> actionShowPriceList());

        // Starts disabled; refreshButtons enables it once a row from a general price list is
        // selected.
        btnShowPriceList.setEnabled(false);

        listToolBar.add(btnShowPriceList);
    }

    private void refreshButtons() {
        // getGeneralPriceListID is negative only for a row without a general price list, that is,
        // a customer-specific row; 0 means there is no row object.
        boolean isCustPriceList = getGeneralPriceListID() < 0;
        // Access level 0 is treated as full access here and in refreshToolbar.
        boolean fullAccess = getAccessLevel() == 0;

        boolean buttonEnabled = fullAccess && isCustPriceList && isCustomerActive();

        if (btnModify != null) {
            btnModify.setEnabled(buttonEnabled);
        }

        if (btnDelete != null) {
            btnDelete.setEnabled(buttonEnabled);
        }

        if (btnDuplicate != null) {
            btnDuplicate.setEnabled(buttonEnabled);
        }

        if (btnShowPriceList != null) {
            // Enabled only when the user may see general price lists, the selected row belongs to
            // one and the customer is active.
            btnShowPriceList.setEnabled(isAllowPriceLists() && getGeneralPriceListID() > 0 && isCustomerActive());
        }

    }

    private long getGeneralPriceListID() {
        // Returns 0 when the selected row has no object, -1 when its price has no general price
        // list, and the list's ID otherwise; refreshButtons and actionShowPriceList rely on these
        // signs.
        if (tableModel.getObjectAt(table.convertViewRowToModelRow(table.getSelectedRow())) == null) {
            return 0;
        } else {

            GeneralPriceList gpl = ((GenericContainerRepairPrice) tableModel
                    .getObjectAt((table.convertViewRowToModelRow(table.getSelectedRow())))).getGeneralPriceList();
            return gpl != null ? gpl.getID() : -1;

        }
    }

    @Override
    public void refreshToolbar() {

        super.refreshToolbar();

        if (getParentPresentationObject() != null) {
            boolean fullAccess = getParentPresentationObject().getAccessLevel() == 0;
            // Add needs full access on the parent and permission for container repair prices; the
            // parent is taken to be a JPriceListPerCustomer.
            btnAdd.setEnabled(fullAccess && ((JPriceListPerCustomer) getParentPresentationObject()).isAllowContainerRepairPrices());
            // Duplicate also needs an active customer.
            btnDuplicate.setEnabled(fullAccess && ((JPriceListPerCustomer) getParentPresentationObject()).isAllowContainerRepairPrices()
                    && isCustomerActive());

            // Add checks the customer's active state only once a customer is loaded.
            if (customer != null) {
                btnAdd.setEnabled(btnAdd.isEnabled() && isCustomerActive());
            }
        }
    }

    private void actionShowPriceList() {
        long generalPriceListId = getGeneralPriceListID();
        // Re-checks the selection, since it may have changed after the button was enabled, and
        // switches the button off if no general price list applies.
        if (generalPriceListId <= 0) {
            btnShowPriceList.setEnabled(false);
            return;
        }
        try {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            cancelEditing();

            // Built once and reused for later calls.
            if (dlgPriceList == null) {
                dlgPriceList = new GeneralPriceListContainerRepDialog(getDialogInfo(), 1);

                dlgPriceList.setTitleForm(res.getString("titleGeneral_Price_ListContainerRepair"));
                dlgPriceList.setMode(3);
                dlgPriceList.enableSaveExitButtons(true);
            }

            // The general price list is reloaded by ID on each call, so the dialog shows current
            // data.
            dlgPriceList.setObjectToShow((GeneralPriceList) dlgPriceList.loadObject(generalPriceListId));
            dlgPriceList.setVisible(true);
        } catch (Exception ex) {
            ExceptionHandler.handleWithDialog(ex, ex.toString(), getParentFrame());
        } finally {
            // The finally block restores the cursor even when loading fails.
            setCursor(Cursor.getDefaultCursor());
        }
    }

    @Override
    public boolean actionDestroy(boolean poolJPO) {
        if (dlgPriceList != null) {
            dlgPriceList.dispose();
        }
        // Removing the listeners stops later item events from calling populate on a destroyed
        // panel.
        Stream.of(cbActiveOnly.getItemListeners()).forEach(cbActiveOnly::removeItemListener);
        if (btnShowPriceList != null) {
            Stream.of(btnShowPriceList.getActionListeners()).forEach(btnShowPriceList::removeActionListener);
            btnShowPriceList.actionDestroy();
        }
        return super.actionDestroy(poolJPO);
    }

    public void setPriceEditor() {
        int decimals = 2;

        // Fraction digits follow the customer's currency and default to 2; with a currency of 0
        // decimals, prices show no fraction. acr must already exist, so configureTable has to run
        // first.
        if (customer != null && customer.getCurrency() != null) {
            decimals = customer.getCurrency().getDecimals();
        }
        acr.setFractionDigits(decimals);
    }

    @Override
    protected void openDialogFromExistingRow(int mode) throws Exception {
        if (shouldOpenDialog()) {
            super.openDialogFromExistingRow(mode);
        }
    }

    private boolean shouldOpenDialog() {
        int row = table.getSelectedRow();
        // With no selection or an empty table this returns true and leaves the decision to the
        // base class.
        if (row >= 0 && tableModel.getRowCount() > 0) {
            int modelRow = table.convertViewRowToModelRow(row);
            // A view row with no matching model row blocks the dialog.
            if (modelRow < 0) {
                return false;
            }
            GenericPrice genericPrice = (GenericPrice) tableModel.getObjectAt(modelRow);
            if (genericPrice instanceof GeneralContainerRepPrice) {
                return false;
            }
        }
        return true;
    }

    private class MyIndexValidator implements IndexValidator {

        @Override
        public boolean validate(int index) {
            // Rejects any index whose row is a general price list price.
            GenericPrice genericPrice = (GenericPrice) tableModel.getObjectAt(index);
            return !(genericPrice instanceof GeneralContainerRepPrice);
        }
    }
}
