package obvatia.swing.table;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows numbers right-aligned in scientific notation, for example 1.25E-4.
 */
public class ScientificNumberCellRenderer extends DefaultTableCellRenderer {

    private final NumberFormat format = new DecimalFormat("0.######E0");

    public ScientificNumberCellRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        setText(value instanceof Number ? format.format(value) : value == null ? "" : value.toString());
    }
}
