package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.util.ABSResourceBundle;

/**
 * A ribbon or widget that a scan screen template can show.
 */
public class ScreenComponent extends PersistentObject {

    private int componentType;
    private int usage;
    private String internalName;
    private String description;

    /**
     * The label of a component type: 0 ribbons, 1 widgets, empty for any other.
     */
    public static String getComponentTypeLabel(int componentType) {
        ABSResourceBundle res = ABSResourceBundle.getBundle("ScreenTemplate_Res");
        switch (componentType) {
            case 0:
                return res.getString("ribbons_tittle");
            case 1:
                return res.getString("widgets_tittle");
            default:
                return "";
        }
    }

    public String getInternalName() {
        return internalName;
    }

    public String getDescription() {
        return description;
    }
}
