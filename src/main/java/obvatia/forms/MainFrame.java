/*
 * Builds the application's single main window, reached through getInstance(). Its Screens menu
 * opens forms: screen templates and the customer price list replace the frame's content through
 * showForm(), while the other entries create forms of their own. showForm() records the shown form
 * as currentOpenForm, and setCurrentOpenForm() later gives it focus again. The container repair
 * prices entry asks for a customer number, looks the customer up on the server and shows that
 * customer's price list form. main() loads settings, then creates and shows the frame on the event
 * dispatch thread.
 */
package obvatia.forms;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.customer.Customer;
import obvatia.forms.customer.JPriceListPerCustomer;
import obvatia.forms.scan.ChangeInscanRouteForm;
import obvatia.forms.scan.RepairTypeGroupForm;
import obvatia.forms.scan.ScreenTemplateTable;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSSettings;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The client's main window: a menu that opens the module's screens; the form it shows is its
 * current open form.
 */
public class MainFrame extends JFrame {

    /**
     * getInstance() creates this without synchronization. Its first call in main() happens on the
     * event dispatch thread.
     */
    private static MainFrame instance;

    private final transient ABSResourceBundle res = ABSResourceBundle.getBundle("MainFrame_Res");
    private final DTODialogInfo dialogInfo = new DTODialogInfo();
    /**
     * Only forms passed to showForm() are recorded here. The repair type group and inscan route
     * forms never change it.
     */
    private JComponent currentOpenForm;

    private MainFrame() {
        setTitle(res.getString("title"));
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        JMenu menu = new JMenu(res.getString("menuScreens"));
        // Screen templates replace the content. The repair type group form is made visible on its
        // own, and the inscan route form is only constructed.
        addMenuItem(menu, "menuScreenTemplates", e -> showForm(new ScreenTemplateTable(dialogInfo, this)));
        addMenuItem(menu, "menuRepairTypeGroups", e -> new RepairTypeGroupForm(dialogInfo, this).setVisible(true));
        addMenuItem(menu, "menuChangeInscanRoute", e -> new ChangeInscanRouteForm(dialogInfo));
        addMenuItem(menu, "menuContainerRepairPrices", e -> openContainerRepairPrices());
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(menu);
        setJMenuBar(menuBar);
        setSize(900, 600);
        setLocationRelativeTo(null);
    }

    public static MainFrame getInstance() {
        if (instance == null) {
            instance = new MainFrame();
        }
        return instance;
    }

    private void addMenuItem(JMenu menu, String key, ActionListener action) {
        JMenuItem item = new JMenuItem(res.getString(key));
        item.addActionListener(action);
        menu.add(item);
    }

    private void showForm(JComponent form) {
        // Removes the previous form. revalidate() and repaint() are needed after changing the
        // children of a visible container, or the old layout and image stay on screen.
        getContentPane().removeAll();
        getContentPane().add(form, BorderLayout.CENTER);
        currentOpenForm = form;
        revalidate();
        repaint();
    }

    /**
     * Makes the form the frame shows current again, once a dialog over it has closed.
     */
    public void setCurrentOpenForm() {
        toFront();
        if (currentOpenForm != null) {
            currentOpenForm.requestFocusInWindow();
        }
    }

    private void openContainerRepairPrices() {
        // showInputDialog returns null when the user cancels. An empty or non-numeric entry goes
        // on and ends in the not-found message.
        String number = JOptionPane.showInputDialog(this, res.getString("msgCustomerNumber"));
        if (number == null) {
            return;
        }
        try {
            List<Customer> customers = List.of();
            // Allowing at most 18 digits keeps Long.valueOf from overflowing: eighteen nines stay
            // below Long.MAX_VALUE, about 9.22e18. For example, " 1234 " is trimmed to 1234 and
            // looked up, while "12a" skips the server and is reported as not found.
            if (number.trim().matches("\\d{1,18}")) {
                SelectionCriteria sc = new SelectionCriteria();
                sc.addCondition("number", SelectionCriteria.EQUAL, Long.valueOf(number.trim()), 9);
                customers = ProxyAppServer.getInstance().getCustomerMgr(dialogInfo).genericGetAll(sc, Customer.class);
            }
            if (customers.isEmpty()) {
                JOptionPane.showMessageDialog(this, MessageFormat.format(res.getString("msgCustomerNotFound"), number));
                return;
            }
            JPriceListPerCustomer form = new JPriceListPerCustomer(dialogInfo);
            // Only the first match is used. The customer is loaded again by its id through the
            // form's load() before being shown.
            form.setCurrentObject(form.load(customers.get(0).getID()));
            showForm(form);
        } catch (Exception ex) {
            ExceptionHandler.handle(ex);
        }
    }

    public static void main(String[] args) throws Exception {
        // Settings are loaded on the main thread before any Swing work starts.
        ABSSettings.load(new DTODialogInfo());
        SwingUtilities.invokeLater(() -> getInstance().setVisible(true));
    }
}
