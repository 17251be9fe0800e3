package obvatia.forms.scan;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.util.ABSResourceBundle;

import javax.swing.JComboBox;

/**
 * Combo box of the screen template usages: ALL (no usage filter) first, then the six usages 0 to 5.
 */
public class ScreenTemplateUsageComboBox extends JComboBox<Object> {

    public enum UsageType {
        ALL(-1, "usageAll"),
        NOT_DEFINED(0, "rbNotDefined"),
        SOIL_SCAN(1, "rbSoilScan"),
        CLEAN_SCAN(2, "rbCleanScan"),
        CHECKPOINT_SCAN(3, "rbCheckpointScan"),
        REWASH_SCAN(4, "rbRewashScan"),
        RTOSTOCK_SCAN(5, "rbRToStockScan");

        private final int code;
        private final String labelKey;

        UsageType(int code, String labelKey) {
            this.code = code;
            this.labelKey = labelKey;
        }

        public int getCode() {
            return code;
        }

        /**
         * The label of the usage with that code, empty for a code that is no usage.
         */
        public static String getLabelByCode(int code) {
            for (UsageType type : values()) {
                if (type.code == code) {
                    return type.toString();
                }
            }
            return "";
        }

        @Override
        public String toString() {
            return ABSResourceBundle.getBundle("ScreenTemplate_Res").getString(labelKey);
        }
    }

    private ScreenTemplateUsageComboBox() {
        super(UsageType.values());
    }

    public static ScreenTemplateUsageComboBox createComboBox(DTODialogInfo dialogInfo) {
        return new ScreenTemplateUsageComboBox();
    }
}
