package obvatia;

import java.text.DateFormat;

/**
 * Formats shared by the client's screens.
 */
public class ABSClientUtils {

    /**
     * The short date format of the default locale.
     */
    public static DateFormat getDefaultDateFormat() {
        return DateFormat.getDateInstance(DateFormat.SHORT);
    }
}
