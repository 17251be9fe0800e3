package obvatia.swing;

import javax.swing.JLabel;

/**
 * The label that titles a section of a form.
 */
public class JABSFaddingLabel extends JLabel {
}
