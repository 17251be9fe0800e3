package obvatia.swing;

import javax.swing.JTextField;

/**
 * A read-only text field that shows a value.
 */
public class JABSRedisplayField extends JTextField {

    public JABSRedisplayField() {
        setEditable(false);
    }
}
