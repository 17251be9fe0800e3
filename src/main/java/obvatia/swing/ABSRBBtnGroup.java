package obvatia.swing;

import java.awt.event.ItemEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

/**
 * A group of radio buttons, one per option value; none is selected at first. Listeners hear of
 * every change of the selected value ("selectedValue").
 */
public class ABSRBBtnGroup extends ButtonGroup {

    private final int[] optionValues;
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);
    private int selectedValue = -1;

    public ABSRBBtnGroup(int[] optionValues, String[] optionText) {
        this.optionValues = optionValues;
        for (int i = 0; i < optionValues.length; i++) {
            int value = optionValues[i];
            JRadioButton button = new JRadioButton(optionText[i]);
            button.addItemListener(e -> {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    changeTo(value);
                }
            });
            add(button);
        }
    }

    /**
     * The radio button of the i-th option.
     */
    public JRadioButton getRBButton(int i) {
        return (JRadioButton) buttons.get(i);
    }

    /**
     * The value of the selected option, -1 when none is selected.
     */
    public int getSelectedValue() {
        return selectedValue;
    }

    /**
     * Selects the option of that value.
     */
    public void setSelectedValue(int value) {
        for (int i = 0; i < optionValues.length; i++) {
            if (optionValues[i] == value) {
                getRBButton(i).setSelected(true);
            }
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    private void changeTo(int value) {
        int old = selectedValue;
        selectedValue = value;
        changeSupport.firePropertyChange("selectedValue", old, value);
    }
}
