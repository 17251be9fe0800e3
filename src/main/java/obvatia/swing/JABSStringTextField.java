package obvatia.swing;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * A text field that can limit its length, upper-case what is entered and be marked as required.
 */
public class JABSStringTextField extends JTextField {

    private int noOfChars;
    private boolean uppercase;
    private boolean notNull;

    public JABSStringTextField() {
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
                    throws BadLocationException {
                replace(fb, offset, 0, text, attr);
            }

            @Override
            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attr)
                    throws BadLocationException {
                fb.replace(offset, length, filter(text, fb.getDocument().getLength() - length), attr);
            }
        });
    }

    /**
     * The part of the entered text that may go in beside the kept number of characters.
     */
    protected String filter(String text, int kept) {
        if (text == null) {
            return null;
        }
        if (uppercase) {
            text = text.toUpperCase();
        }
        if (noOfChars > 0 && kept + text.length() > noOfChars) {
            text = text.substring(0, Math.max(0, noOfChars - kept));
        }
        return text;
    }

    /**
     * At most n characters; 0 means no limit.
     */
    public void setNoOfChars(int n) {
        noOfChars = n;
    }

    public void setUppercase(boolean uppercase) {
        this.uppercase = uppercase;
    }

    public void setNotNull(boolean notNull) {
        this.notNull = notNull;
    }

    /**
     * Whether the field must not be left empty.
     */
    public boolean isNotNull() {
        return notNull;
    }
}
