package obvatia.swing;

import javax.swing.JCheckBox;

/**
 * The client's check box.
 */
public class JABSCheckBox extends JCheckBox {
}
