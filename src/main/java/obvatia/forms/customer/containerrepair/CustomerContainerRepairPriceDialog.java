/*
 * Data entry dialog for one customer container repair price, built on JDataEntryDialog with the
 * table model it is given. Its form is the nested JCustomerContainerRepairPrice. That form starts
 * from a new price dated today, offers the active container repair types from the scan manager,
 * and copies values between the price and its fields. setParentObject() assigns the customer to
 * the form's current price. Loading, updating and creating prices all go through the contract
 * manager, and creating writes the id the server returns back into the object.
 */
package obvatia.forms.customer.containerrepair;

import obvatia.ABSClientUtils;
import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.bl.price.CustomerContainerRepPrice;
import obvatia.bl.scan.ContainerRepairType;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.scan.ContainerRepairTypeComboModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSComboBox;
import obvatia.swing.JABSNumberTextField;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSStringTextField;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.sql.Date;
import java.text.ParseException;
import java.time.LocalDate;

import javax.swing.JLabel;

/**
 * Adds, modifies or duplicates a customer's own container repair price.
 */
public class CustomerContainerRepairPriceDialog extends JDataEntryDialog {

    public CustomerContainerRepairPriceDialog(DTODialogInfo dialogInfo, int accessLevel, IABSTableModel tableModel)
            throws Exception {
        super(dialogInfo, accessLevel, tableModel, true);
        // Uses the same resource bundle as the customer's price list form.
        setTitleForm(ABSResourceBundle.getBundle("PriceListPerCustomer_Res").getString("titlePrice_List_ContainerRepair"));
    }

    /**
     * A new price belongs to the customer whose prices the table lists.
     */
    @Override
    public void setParentObject(PersistentObject parentObject) {
        ((CustomerContainerRepPrice) getPresentationObject().getCurrentObject()).setCustomer((Customer) parentObject);
    }

    @Override
    protected JABSPresentationObject createPresentationObject() {
        // The dialog reads this form back through getPresentationObject(), as setParentObject
        // does.
        return new JCustomerContainerRepairPrice(getDialogInfo());
    }

    /**
     * The form of one price: repair type (the active ones), price, price per minute, start and end
     * date, priority.
     */
    static class JCustomerContainerRepairPrice extends JABSPresentationObject {

        private transient ABSResourceBundle res;
        /**
         * Holds the active repair types and, once mapObjectToScreen meets an inactive one, that
         * type as well.
         */
        private ContainerRepairTypeComboModel repairTypeModel;
        private JABSComboBox cmbRepairType;
        private JABSStringTextField txtPrice;
        private JABSStringTextField txtPricePerMinute;
        private JABSStringTextField txtStartDate;
        private JABSStringTextField txtEndDate;
        private JABSNumberTextField txtPriority;

        JCustomerContainerRepairPrice(DTODialogInfo dialogInfo) {
            super(dialogInfo);
            CustomerContainerRepPrice price = new CustomerContainerRepPrice();
            // Today's date comes from LocalDate.now() in the JVM's default time zone, converted
            // with Date.valueOf.
            price.setStartDate(Date.valueOf(LocalDate.now()));
            setCurrentObject(price);
        }

        @Override
        protected void jbInit() {
            res = ABSResourceBundle.getBundle("PriceListPerCustomer_Res");
            repairTypeModel = new ContainerRepairTypeComboModel();
            cmbRepairType = new JABSComboBox(getDialogInfo(), repairTypeModel);
            cmbRepairType.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
            try {
                SelectionCriteria sc = new SelectionCriteria();
                // Only repair types whose ACTIVE value is "Y" are offered.
                sc.addCondition("ACTIVE", SelectionCriteria.EQUAL, "Y", 9);
                repairTypeModel.setDataArray(ProxyAppServer.getInstance().getScanMgr(getDialogInfo())
                        .genericGetAll(sc, ContainerRepairType.class));
            } catch (ServerArchipelException ex) {
                ExceptionHandler.handle(ex);
            }
            // Price, price per minute and both dates are marked not null. The priority field is
            // not.
            txtPrice = newRequiredField();
            txtPricePerMinute = newRequiredField();
            txtStartDate = newRequiredField();
            txtEndDate = newRequiredField();
            txtPriority = new JABSNumberTextField();
            txtPriority.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);

            ABSGridBagPanel panel = new ABSGridBagPanel(getDialogInfo());
            // line++ on each field moves the next label to a new row, giving rows 1 to 6. The
            // priority row is last, so it needs no increment.
            int line = 1;
            panel.addComponent(new JLabel(res.getString("lblContainerRepairType")), line, 1);
            panel.addComponent(cmbRepairType, line++, 2);
            panel.addComponent(new JLabel(res.getString("Price")), line, 1);
            panel.addComponent(txtPrice, line++, 2);
            panel.addComponent(new JLabel(res.getString("Price/Minute")), line, 1);
            panel.addComponent(txtPricePerMinute, line++, 2);
            panel.addComponent(new JLabel(res.getString("Start_date")), line, 1);
            panel.addComponent(txtStartDate, line++, 2);
            panel.addComponent(new JLabel(res.getString("End_date")), line, 1);
            panel.addComponent(txtEndDate, line++, 2);
            panel.addComponent(new JLabel(res.getString("colPriority")), line, 1);
            panel.addComponent(txtPriority, line, 2);
            setLayout(new BorderLayout());
            add(panel, BorderLayout.CENTER);
        }

        /**
         * Shared setup for the four fields that must not be empty, all with the same width.
         */
        private static JABSStringTextField newRequiredField() {
            JABSStringTextField field = new JABSStringTextField();
            field.setNotNull(true);
            field.setPreferredSize(ABSGridBagPanel.SHORT_3_FIELD);
            return field;
        }

        @Override
        protected void mapObjectToScreen(PersistentObject po) {
            CustomerContainerRepPrice price = (CustomerContainerRepPrice) po;
            ContainerRepairType type = price.getContainerRepairType();
            // A price of a type that is no longer active still shows its own type.
            if (type != null && !repairTypeModel.getDataArray().contains(type)) {
                repairTypeModel.addObject(type);
            }
            cmbRepairType.setSelectedItem(type);
            // The text is written with String.valueOf and read back with Double.parseDouble in
            // mapScreenToObject.
            txtPrice.setText(String.valueOf(price.getPrice()));
            txtPricePerMinute.setText(String.valueOf(price.getPricePerMinute()));
            // Both directions use the application's default date format, and a missing date shows
            // as an empty field.
            txtStartDate.setText(formatDate(price.getStartDate()));
            txtEndDate.setText(formatDate(price.getEndDate()));
            txtPriority.setValue(price.getPriority());
        }

        /**
         * Throws IllegalArgumentException (NumberFormatException for an amount) when a value
         * cannot be read; the dialog then shows the message and stays open.
         */
        @Override
        protected void mapScreenToObject(PersistentObject po) {
            CustomerContainerRepPrice price = (CustomerContainerRepPrice) po;
            // Checked before any setter runs, so a missing type leaves the price unchanged.
            if (cmbRepairType.getSelectedItem() == null) {
                throw new IllegalArgumentException(res.getString("msgContainerRepairTypeRequired"));
            }
            price.setContainerRepairType((ContainerRepairType) cmbRepairType.getSelectedItem());
            // Fields are set one by one, so a later value that fails to parse leaves the earlier
            // ones already changed. For example, a bad end date keeps the new type, prices and
            // start date. parseDouble accepts "12.5" but throws NumberFormatException on "12,5".
            price.setPrice(Double.parseDouble(txtPrice.getText().trim()));
            price.setPricePerMinute(Double.parseDouble(txtPricePerMinute.getText().trim()));
            price.setStartDate(parseDate(txtStartDate.getText()));
            // The end date goes through the same parse as the start date, so an empty end date is
            // rejected too.
            price.setEndDate(parseDate(txtEndDate.getText()));
            price.setPriority((int) txtPriority.getValue());
        }

        private static String formatDate(Date date) {
            // A null date is shown as an empty field and never passed to the formatter.
            return date != null ? ABSClientUtils.getDefaultDateFormat().format(date) : "";
        }

        private static Date parseDate(String text) {
            try {
                // The text is trimmed before parsing. The parsed java.util.Date becomes a
                // java.sql.Date through its epoch milliseconds.
                return new Date(ABSClientUtils.getDefaultDateFormat().parse(text.trim()).getTime());
            } catch (ParseException ex) {
                // Rewraps the exception as the unchecked IllegalArgumentException that
                // mapScreenToObject promises, keeping the parse message and the cause.
                throw new IllegalArgumentException(ex.getMessage(), ex);
            }
        }

        @Override
        public PersistentObject load(long id) throws Exception {
            return ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).genericLoad(id, CustomerContainerRepPrice.class);
        }

        @Override
        public void store() throws Exception {
            // Sends the current object as it stands, so edits reach the server only if they were
            // mapped into it before this call.
            ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).genericUpdate(getCurrentObject());
        }

        @Override
        public void create() throws Exception {
            // The id returned by genericCreate is written into the object, so afterwards the price
            // is known by that id.
            getCurrentObject().setID(ProxyAppServer.getInstance().getContractMgr(getDialogInfo()).genericCreate(getCurrentObject()));
        }
    }
}
