/*
 * Drives the main frame through its first menu. Each test resets the server data and client
 * settings, gets the frame on the event thread, chooses a menu entry and checks what the entry
 * placed as the first component of the content pane. tearDown disposes every window so the next
 * test starts without them. The customer test answers an input dialog opened through invokeLater
 * and reads the labels of the error message window.
 */
package obvatia.forms;

import static obvatia.TestServer.click;
import static obvatia.TestServer.find;
import static obvatia.TestServer.onEdt;
import static obvatia.TestServer.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.TestServer;
import obvatia.bl.customer.Customer;
import obvatia.forms.customer.JPriceListPerCustomer;
import obvatia.forms.scan.ScreenTemplateTable;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MainFrameTest {

    private MainFrame frame;

    @BeforeEach
    void setUp() throws Exception {
        TestServer.reset();
        // Created and used on the event thread, where Swing components must be touched.
        frame = onEdt(MainFrame::getInstance);
    }

    @AfterEach
    void tearDown() throws Exception {
        TestServer.disposeWindows();
    }

    @Test
    void screenTemplatesEntryShowsTheStoredTemplatesInTheFrame() throws Exception {
        Component form = onEdt(() -> {
            // doClick runs the entry's action at once on the event thread, so the content pane
            // already holds the new form when it is read in the same task.
            frame.getJMenuBar().getMenu(0).getItem(0).doClick();
            return frame.getContentPane().getComponent(0);
        });
        ScreenTemplateTable table = assertInstanceOf(ScreenTemplateTable.class, form);
        // 4 is the number of screen templates in the reset data set.
        assertEquals(4, table.getTableModel().getRowCount());
    }

    @Test
    void containerRepairPricesEntryOpensTheCustomerOfTheNumberGivenAndRefusesAnUnknownOne() throws Exception {
        answerCustomerNumber("1001");
        JPriceListPerCustomer form = assertInstanceOf(JPriceListPerCustomer.class,
                onEdt(() -> frame.getContentPane().getComponent(0)));
        assertEquals("Hotel Aurora", ((Customer) form.getCurrentObject()).getName());

        answerCustomerNumber("9999");
        // An unknown number opens a message dialog, found by polling because it appears after the
        // question closes.
        JDialog message = waitFor(JDialog.class);
        assertTrue(texts(message).contains("Customer 9999 not found"));
        onEdt(() -> {
            message.dispose();
            return null;
        });
        // A refused number leaves the earlier customer form in the frame.
        assertEquals(form, onEdt(() -> frame.getContentPane().getComponent(0)));
    }

    /** Chooses the menu entry and types the number into the question it asks. */
    private void answerCustomerNumber(String number) throws Exception {
        // invokeLater rather than onEdt: the entry shows a modal question whose setVisible blocks
        // until it closes, so waiting on it from the test thread would hang; waitFor polls for it
        // instead.
        SwingUtilities.invokeLater(() -> frame.getJMenuBar().getMenu(0).getItem(3).doClick());
        JDialog question = waitFor(JDialog.class);
        onEdt(() -> {
            find(question, JTextField.class).get(0).setText(number);
            return click(question, "OK");
        });
        // An empty task waits until the events queued by the OK click, including the form change,
        // have run.
        onEdt(() -> null);
    }

    private static List<String> texts(Container container) {
        List<String> texts = new ArrayList<>();
        find(container, JLabel.class).forEach(label -> texts.add(label.getText()));
        return texts;
    }

}
