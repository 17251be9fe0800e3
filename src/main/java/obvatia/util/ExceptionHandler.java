/*
 * Logs each reported error through SLF4J and, unless the JVM is headless, queues an error dialog
 * on the event thread; handleWithLogOnly only logs, at warn level.
 */
package obvatia.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Reports errors: logs them and shows them to the user in a message window that does not block the
 * caller.
 */
public class ExceptionHandler {

    private static final Logger logger = LoggerFactory.getLogger(ExceptionHandler.class);

    private ExceptionHandler() {
    }

    public static void handle(Exception ex) {
        // String.valueOf turns a null message into the text "null", so the log and dialog always
        // get a string.
        handleWithDialog(ex, String.valueOf(ex.getMessage()), null);
    }

    public static void handleWithDialog(Exception ex, String message) {
        handleWithDialog(ex, message, null);
    }

    public static void handleWithDialog(Exception ex, String message, Frame owner) {
        logger.error(message, ex);
        // Without a display no dialog can be built, so only the log entry is kept.
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        // invokeLater lets callers on any thread report without waiting, and setModal(false) keeps
        // setVisible from blocking the event thread until the dialog closes.
        SwingUtilities.invokeLater(() -> {
            JDialog dialog = new JOptionPane(message, JOptionPane.ERROR_MESSAGE).createDialog(owner, "Error");
            dialog.setModal(false);
            dialog.setVisible(true);
        });
    }

    public static void handleWithLogOnly(Exception ex, String message) {
        logger.warn(message, ex);
    }
}
