package obvatia.forms.customer;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.customer.containerrepair.CustomerContainerRepairPricesTable;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/**
 * The price list form of one customer: the customer's number and name, read-only, over the
 * customer's container repair prices.
 */
public class JPriceListPerCustomer extends JABSPresentationObject {

    private transient ABSResourceBundle res;
    private JABSRedisplayField txtNumber;
    private JABSRedisplayField txtName;
    private CustomerContainerRepairPricesTable containerRepairPricesTable;

    public JPriceListPerCustomer(DTODialogInfo dialogInfo) {
        super(dialogInfo);
    }

    @Override
    protected void jbInit() {
        res = ABSResourceBundle.getBundle("PriceListPerCustomer_Res");
        txtNumber = new JABSRedisplayField();
        txtNumber.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
        txtName = new JABSRedisplayField();
        txtName.setPreferredSize(ABSGridBagPanel.LONG_FIELD);

        ABSGridBagPanel headerPanel = new ABSGridBagPanel(getDialogInfo());
        headerPanel.addComponent(new JLabel(res.getString("Customer")), 1, 1);
        headerPanel.addComponent(txtNumber, 1, 2);
        headerPanel.addComponent(txtName, 1, 3);

        // The table reads the customer from this form (its parent presentation object).
        containerRepairPricesTable = new CustomerContainerRepairPricesTable(this);

        setLayout(new BorderLayout());
        add(headerPanel, BorderLayout.NORTH);
        add(containerRepairPricesTable, BorderLayout.CENTER);
    }

    /**
     * Whether the user's group may keep container repair prices.
     */
    public boolean isAllowContainerRepairPrices() {
        try {
            return ProxyAppServer.getInstance().getApplicationAccessMgr(getDialogInfo())
                    .isDialogDefinedForUserGroup("CustomerContainerRepairPrices");
        } catch (ServerArchipelException e) {
            ExceptionHandler.handleWithLogOnly(e, "");
            return false;
        }
    }

    /**
     * Shows the customer and loads its prices.
     */
    @Override
    public void setCurrentObject(PersistentObject po) {
        super.setCurrentObject(po);
        mapObjectToScreen(po);
    }

    @Override
    protected void mapObjectToScreen(PersistentObject po) {
        Customer customer = (Customer) po;
        txtNumber.setText(String.valueOf(customer.getNumber()));
        txtName.setText(customer.getName());
        containerRepairPricesTable.populate();
    }

    @Override
    public PersistentObject load(long id) throws Exception {
        return ProxyAppServer.getInstance().getCustomerMgr(getDialogInfo()).genericLoad(id, Customer.class);
    }

    /**
     * The customer's header is read-only: nothing goes back to the object or to the server.
     */
    @Override
    protected void mapScreenToObject(PersistentObject po) {
    }

    @Override
    public void store() {
    }

    @Override
    public void create() {
    }
}
