package obvatia.forms;

import static obvatia.TestServer.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.TestServer;
import obvatia.bl.customer.Customer;
import obvatia.forms.customer.JPriceListPerCustomer;
import obvatia.forms.scan.ScreenTemplateTable;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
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
        frame = onEdt(MainFrame::getInstance);
    }

    @AfterEach
    void tearDown() throws Exception {
        TestServer.disposeWindows();
    }

    @Test
    void screenTemplatesEntryShowsTheStoredTemplatesInTheFrame() throws Exception {
        Component form = onEdt(() -> {
            frame.getJMenuBar().getMenu(0).getItem(0).doClick();
            return frame.getContentPane().getComponent(0);
        });
        ScreenTemplateTable table = assertInstanceOf(ScreenTemplateTable.class, form);
        assertEquals(4, table.getTableModel().getRowCount());
    }

    @Test
    void containerRepairPricesEntryOpensTheCustomerOfTheNumberGivenAndRefusesAnUnknownOne() throws Exception {
        answerCustomerNumber("1001");
        JPriceListPerCustomer form = assertInstanceOf(JPriceListPerCustomer.class,
                onEdt(() -> frame.getContentPane().getComponent(0)));
        assertEquals("Hotel Aurora", ((Customer) form.getCurrentObject()).getName());

        answerCustomerNumber("9999");
        JDialog message = waitForDialog();
        assertTrue(texts(message).contains("Customer 9999 not found"));
        onEdt(() -> {
            message.dispose();
            return null;
        });
        assertEquals(form, onEdt(() -> frame.getContentPane().getComponent(0)));
    }

    /** Chooses the menu entry and types the number into the question it asks. */
    private void answerCustomerNumber(String number) throws Exception {
        SwingUtilities.invokeLater(() -> frame.getJMenuBar().getMenu(0).getItem(3).doClick());
        JDialog question = waitForDialog();
        onEdt(() -> {
            find(question, JTextField.class).get(0).setText(number);
            find(question, AbstractButton.class).stream().filter(b -> "OK".equals(b.getText())).findFirst()
                    .orElseThrow().doClick();
            return null;
        });
        onEdt(() -> null);
    }

    private static JDialog waitForDialog() throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    return (JDialog) window;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog shown");
    }

    private static List<String> texts(Container container) {
        List<String> texts = new ArrayList<>();
        find(container, JLabel.class).forEach(label -> texts.add(label.getText()));
        return texts;
    }

    private static <T> List<T> find(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component child : container.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Container) {
                found.addAll(find((Container) child, type));
            }
        }
        return found;
    }
}
