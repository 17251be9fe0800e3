/*
 * Wraps one immutable double as a Number, so renderers that test for Number, such as
 * AmountCellRenderer, format it; the narrowing getters truncate by Java casts, so 4.9 gives
 * intValue 4.
 */
package obvatia.util;

/**
 * An amount: a double that tables show with the amount renderer.
 */
public class ABSDouble extends Number {

    private final double value;

    public ABSDouble(double value) {
        this.value = value;
    }

    @Override
    public int intValue() {
        return (int) value;
    }

    @Override
    public long longValue() {
        return (long) value;
    }

    @Override
    public float floatValue() {
        return (float) value;
    }

    @Override
    public double doubleValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
