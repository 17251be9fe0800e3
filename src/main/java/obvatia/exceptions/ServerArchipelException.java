package obvatia.exceptions;

/**
 * An error reported by the application server.
 */
public class ServerArchipelException extends Exception {

    public ServerArchipelException(String message) {
        super(message);
    }
}
