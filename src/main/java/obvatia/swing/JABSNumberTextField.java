package obvatia.swing;

/**
 * A text field that takes digits only and holds a long value.
 */
public class JABSNumberTextField extends JABSStringTextField {

    public JABSNumberTextField() {
        // 18 digits always fit in a long
        setNoOfChars(18);
    }

    @Override
    protected String filter(String text, int kept) {
        String digits = super.filter(text, kept);
        return digits == null || digits.chars().allMatch(Character::isDigit) ? digits : "";
    }

    /**
     * The value typed, 0 when the field is empty.
     */
    public long getValue() {
        return getText().isEmpty() ? 0 : Long.parseLong(getText());
    }

    public void setValue(long value) {
        setText(String.valueOf(value));
    }
}
