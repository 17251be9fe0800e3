package obvatia;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.standin.StandInAppServer;
import obvatia.swing.ABSSettings;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * Test fixture: the stand-in server with its own data set, the client settings read from it, and the
 * event thread.
 */
public final class TestServer {

    public static final DTODialogInfo DI = new DTODialogInfo();

    private TestServer() {
    }

    /** Drops what earlier tests stored, reloads the stand-in's data set and the client settings. */
    public static StandInAppServer reset() throws Exception {
        StandInAppServer server = StandInAppServer.get();
        server.reset();
        ABSSettings.load(DI);
        return server;
    }

    /** Runs the code on the event thread, waits for it and hands on its result or its exception. */
    public static <T> T onEdt(Callable<T> code) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(code.call());
            } catch (Exception ex) {
                error.set(ex);
            }
        });
        if (error.get() != null) {
            throw error.get();
        }
        return result.get();
    }

    /** Closes every window the test left open. */
    public static void disposeWindows() throws Exception {
        onEdt(() -> {
            for (Window window : Window.getWindows()) {
                window.dispose();
            }
            return null;
        });
    }

    /** The components of that type inside the container, at any depth, in layout order. */
    public static <T> List<T> find(Container container, Class<T> type) {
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

    /** The button with that text inside the container. */
    public static AbstractButton button(Container container, String text) {
        return find(container, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst()
                .orElseThrow();
    }

    public static Void click(Container container, String text) {
        button(container, text).doClick();
        return null;
    }

    /** Waits until a window of that type shows (a dialog opened through invokeLater). */
    public static <T extends Window> T waitFor(Class<T> type) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (type.isInstance(window) && window.isShowing()) {
                    return type.cast(window);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }
}
