package obvatia.swing.button;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * A button of the client; a toolbar button shows its text under its icon.
 */
public class JABSButton extends JButton {

    public JABSButton(boolean toolBarButton) {
        if (toolBarButton) {
            setVerticalTextPosition(SwingConstants.BOTTOM);
            setHorizontalTextPosition(SwingConstants.CENTER);
        }
    }

    /**
     * Whether the TAB key stops on this button.
     */
    public void setTABTraverseable(boolean traverseable) {
        setFocusable(traverseable);
    }

    /**
     * Drops the button's action listeners when its screen closes.
     */
    public void actionDestroy() {
        for (ActionListener l : getActionListeners()) {
            removeActionListener(l);
        }
    }
}
