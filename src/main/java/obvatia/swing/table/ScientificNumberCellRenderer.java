package obvatia.swing.table;

import java.text.DecimalFormat;

/**
 * Shows numbers right-aligned in scientific notation, for example 1.25E-4.
 */
public class ScientificNumberCellRenderer extends AmountCellRenderer {

    public ScientificNumberCellRenderer() {
        format = new DecimalFormat("0.######E0");
    }
}
