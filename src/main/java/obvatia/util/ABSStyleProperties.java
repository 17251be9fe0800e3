package obvatia.util;

import java.awt.Color;

/**
 * Colours of the client's look.
 */
public class ABSStyleProperties {

    public static final Color NEW_GREEN_COLOR = new Color(198, 239, 206);

    private ABSStyleProperties() {
    }
}
