package obvatia.util;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads icons from the class path.
 */
public class ABSIconProvider {

    private static final ABSIconProvider instance = new ABSIconProvider();

    public static ABSIconProvider getInstance() {
        return instance;
    }

    /**
     * The icon at that class path location, or null when there is none.
     */
    public ImageIcon getImageIcon(String path) {
        URL url = ABSIconProvider.class.getResource(path);
        return url == null ? null : new ImageIcon(url);
    }
}
