package obvatia;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.standin.StandInAppServer;
import obvatia.swing.ABSSettings;

import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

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
}
