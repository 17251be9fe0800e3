/*
 * Renders table cells right-aligned. Number values go through a locale number format whose
 * decimals setFractionDigits fixes, other values show as their text, and null shows as an empty
 * cell.
 */
package obvatia.swing.table;

import java.text.NumberFormat;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows numbers right-aligned with a fixed number of decimals.
 */
public class AmountCellRenderer extends DefaultTableCellRenderer {

    protected NumberFormat format = NumberFormat.getNumberInstance();

    public AmountCellRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    public void setFractionDigits(int digits) {
        // Equal minimum and maximum pad and round to exactly that count: with 2, 10 shows as 10.00
        // and 4.567 as 4.57, with the locale's separator.
        format.setMinimumFractionDigits(digits);
        format.setMaximumFractionDigits(digits);
    }

    @Override
    protected void setValue(Object value) {
        setText(value instanceof Number ? format.format(value) : value == null ? "" : value.toString());
    }
}
