/*
 * Shows one labelled date field whose text is set from outside through setInscanDate, using the
 * client's default date format.
 */
package obvatia.forms.scan;

import obvatia.ABSClientUtils;
import obvatia.swing.JABSRedisplayField;
import obvatia.util.ABSResourceBundle;

import java.sql.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The inscan screen: shows the inscan date that ChangeInscanRouteForm hands it.
 */
public class InScanForm extends JPanel {

    private final JABSRedisplayField txtInscanDate = new JABSRedisplayField();

    public InScanForm() {
        JLabel lblInscanDate = new JLabel(ABSResourceBundle.getBundle("Inscan_Res").getString("lblInscanDate_Text"));
        // Ties the label to the field, so the label's mnemonic and screen readers point at the
        // date.
        lblInscanDate.setLabelFor(txtInscanDate);
        txtInscanDate.setColumns(10);
        add(lblInscanDate);
        add(txtInscanDate);
    }

    public void setInscanDate(Date inscanDate) {
        // Each call replaces the whole text with the newly formatted date.
        txtInscanDate.setText(ABSClientUtils.getDefaultDateFormat().format(inscanDate));
    }
}
