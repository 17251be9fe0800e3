/*
 * Checks the dialog that takes a route number and shows the inscan date. That date is the most
 * recent day, today included, whose weekday the route is driven on for the current plant. Pressing
 * Enter after the route updates the day and date and enables OK; an unknown route shows a message
 * and disables OK. OK closes the dialog, and Cancel closes it as cancelled. weekdayBefore sets up
 * driven days relative to today, shown gives the text expected in the day and date fields, and
 * message catches and closes the option pane an action brings up.
 */
package obvatia.forms.scan;

import static obvatia.TestServer.DI;
import static obvatia.TestServer.onEdt;
import static obvatia.TestServer.find;
import static obvatia.TestServer.button;
import static obvatia.TestServer.click;
import static org.junit.jupiter.api.Assertions.assertEquals;

import obvatia.ABSClientUtils;
import obvatia.TestServer;
import obvatia.proxy.ProxyAppServer;
import obvatia.standin.StandInAppServer;
import obvatia.swing.ABSSettings;
import obvatia.util.ABSDateUtils;

import java.awt.Window;
import java.sql.Date;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.List;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ChangeInscanRouteFormTest {

    private StandInAppServer server;
    private long plant;

    @BeforeEach
    void setUp() throws Exception {
        server = TestServer.reset();
        plant = ABSSettings.getCurrentBusinessUnit().getPlant().getID();
    }

    @AfterEach
    void tearDown() throws Exception {
        TestServer.disposeWindows();
    }

    @Test
    void routeDrivenOnAnEarlierWeekdayGivesThatDateAndOkSendsTheFlag() throws Exception {
        // Route 77 is driven on yesterday's weekday.
        server.addDrivenDays(plant, 77, weekdayBefore(1));
        ChangeInscanRouteForm form = onEdt(() -> new ChangeInscanRouteForm(DI));
        // Before a route is entered, OK is off and today's day and date are shown.
        assertEquals(List.of(true, false, shown(0)), onEdt(() -> List.of(form.isShowing(), isOkEnabled(form), shown(form))));

        onEdt(() -> {
            form.txtRouteNumber.setText("77");
            // postActionEvent acts like pressing Enter in the field.
            form.txtRouteNumber.postActionEvent();
            return null;
        });
        assertEquals(List.of(true, shown(1)), onEdt(() -> List.of(isOkEnabled(form), shown(form))));
        onEdt(() -> click(form, "OK"));
        // This form was built without an inscan screen; after OK, the server's flag reads true.
        assertEquals(List.of(true, false, false), List.of(server.isInscanDate(), form.isDisplayable(), form.wasCancelled()));
        assertEquals(LocalDate.now().minusDays(1), form.getInscanDate().toLocalDate());
    }

    @Test
    void unknownRouteIsRefusedAndARouteOfSeveralDaysWarnsAndTakesTheMostRecent() throws Exception {
        // Route 78 is driven five days and three days before today; the nearer day, three days
        // ago, is the one taken.
        server.addDrivenDays(plant, 78, weekdayBefore(5), weekdayBefore(3));
        ChangeInscanRouteForm form = onEdt(() -> new ChangeInscanRouteForm(DI));
        // route 40 is driven for another plant only
        assertEquals("Route 40 not found", enter(form, "40"));
        assertEquals(List.of(false, shown(0)), onEdt(() -> List.of(isOkEnabled(form), shown(form))));

        assertEquals("This route is driven on several days; the most recent one is taken.", enter(form, "78"));
        assertEquals(List.of(true, shown(3)), onEdt(() -> List.of(isOkEnabled(form), shown(form))));
        // an unknown route typed without Enter: OK refuses it and the dialog stays open
        assertEquals("Route 40 not found", message(() -> {
            form.txtRouteNumber.setText("40");
            button(form, "OK").doClick();
        }));
        // The refused route also turns OK off.
        assertEquals(List.of(true, false), onEdt(() -> List.of(form.isDisplayable(), isOkEnabled(form))));

        onEdt(() -> click(form, "Cancel"));
        assertEquals(List.of(true, false, false), List.of(form.wasCancelled(), form.isDisplayable(), server.isInscanDate()));
    }

    @Test
    void routeOfAnyWeekdayFallsWithinTheLastSixDaysAndOkHandsTheDateToTheInscanScreen() throws Exception {
        InScanForm inscan = new InScanForm();
        ChangeInscanRouteForm form = onEdt(() -> new ChangeInscanRouteForm(DI, null, inscan, null, "", true, true));
        // today, then the weekdays before it: those numbered above today's lie in the week before
        for (int days = 0; days < 7; days++) {
            // Each pass uses its own route number, so the driven days do not mix.
            int route = 100 + days;
            server.addDrivenDays(plant, route, weekdayBefore(days));
            assertEquals(LocalDate.now().minusDays(days), onEdt(() -> {
                form.setRoute(route);
                return form.getInscanDate().toLocalDate();
            }));
        }

        // The flag is turned on beforehand; after OK with an inscan screen, it reads false.
        ProxyAppServer.getInstance().getScanMgr(DI).setIsInscanDate(true);
        onEdt(() -> {
            form.setRoute(100);
            return click(form, "OK");
        });
        assertEquals(false, server.isInscanDate());
        // The inscan screen's first text field receives today's date in the default format.
        assertEquals(format(0), find(inscan, JTextField.class).get(0).getText());
    }

    /** The day number (1 Monday .. 7 Sunday) of the day that many days before today. */
    private static int weekdayBefore(int days) {
        int today = ABSDateUtils.getABSDayOfWeek(new Date(System.currentTimeMillis()));
        // Adding 7 keeps the remainder non-negative for 0 to 7 days: with Wednesday (3) and 5
        // days, (3 - 1 - 5 + 7) % 7 + 1 = 5, the Friday before.
        return (today - 1 - days + 7) % 7 + 1;
    }

    private static String format(int daysBefore) {
        return ABSClientUtils.getDefaultDateFormat().format(Date.valueOf(LocalDate.now().minusDays(daysBefore)));
    }

    /** The weekday name and inscan date the dialog shows for the day that many days before today. */
    private static String shown(int daysBefore) {
        return LocalDate.now().minusDays(daysBefore).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH)
                + " " + format(daysBefore);
    }

    private static String shown(ChangeInscanRouteForm form) {
        return form.txtDay.getText() + " " + form.txtInscanDate.getText();
    }

    private static boolean isOkEnabled(ChangeInscanRouteForm form) {
        return button(form, "OK").isEnabled();
    }


    /** Types the route and presses Enter; gives the message shown and closes it. */
    private static String enter(ChangeInscanRouteForm form, String route) throws Exception {
        return message(() -> {
            form.txtRouteNumber.setText(route);
            form.txtRouteNumber.postActionEvent();
        });
    }

    /** Runs the action on the event thread; gives the message it shows and closes it. */
    private static String message(Runnable action) throws Exception {
        // invokeLater returns at once, so this thread can look for the message even while the
        // action waits on it.
        SwingUtilities.invokeLater(action);
        // Polls up to 100 times, 50 ms apart (about five seconds), and takes the first showing
        // window that holds a JOptionPane.
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                List<JOptionPane> panes = window.isShowing() ? find(window, JOptionPane.class) : List.of();
                if (!panes.isEmpty()) {
                    String message = String.valueOf(panes.get(0).getMessage());
                    onEdt(() -> {
                        window.dispose();
                        return null;
                    });
                    // An empty round on the event thread after the dispose, so the caller checks
                    // the dialog only after that round.
                    onEdt(() -> null);
                    return message;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no message shown");
    }
}
