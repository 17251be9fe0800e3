package obvatia.swing;

import obvatia.bl.applicationaccess.DTODialogInfo;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

/**
 * A panel that places components on a grid of rows and columns (GridBagLayout).
 */
public class ABSGridBagPanel extends JPanel {

    public static final Dimension SHORT_FIELD = new Dimension(60, 22);
    public static final Dimension SHORT_3_FIELD = new Dimension(90, 22);
    public static final Dimension MEDIUM_FIELD = new Dimension(150, 22);
    public static final Dimension LONG_FIELD = new Dimension(250, 22);
    public static final Dimension LONG_3_FIELD = new Dimension(320, 22);
    public static final Dimension HUGE_FIELD = new Dimension(450, 150);
    public static final Dimension HUGE_3_FIELD = new Dimension(600, 250);

    private final DTODialogInfo dialogInfo;

    public ABSGridBagPanel(DTODialogInfo dialogInfo) {
        super(new GridBagLayout());
        this.dialogInfo = dialogInfo;
    }

    public DTODialogInfo getDialogInfo() {
        return dialogInfo;
    }

    /**
     * Places the component at its preferred size in one cell.
     */
    public void addComponent(Component component, int row, int column) {
        addComponent(component, row, column, 1, 1);
    }

    /**
     * Places the component at its preferred size over width columns and height rows.
     */
    public void addComponent(Component component, int row, int column, int width, int height) {
        addFilledComponent(component, row, column, width, height, GridBagConstraints.NONE);
    }

    /**
     * Places the component in one cell, stretched across its width.
     */
    public void addFilledComponent(Component component, int row, int column) {
        addFilledComponent(component, row, column, 1, 1, GridBagConstraints.HORIZONTAL);
    }

    /**
     * Places the component below the others, over the remaining columns, taking the extra space.
     */
    @Override
    public Component add(Component component) {
        int row = 0;
        for (Component child : getComponents()) {
            GridBagConstraints c = ((GridBagLayout) getLayout()).getConstraints(child);
            row = Math.max(row, c.gridy + c.gridheight);
        }
        addFilledComponent(component, row, 1, GridBagConstraints.REMAINDER, 1, GridBagConstraints.BOTH);
        return component;
    }

    /**
     * Places the component over width columns and height rows; fill is a GridBagConstraints fill
     * (NONE 0, BOTH 1, HORIZONTAL 2, VERTICAL 3) and the component takes the extra space in the
     * directions it fills.
     */
    public void addFilledComponent(Component component, int row, int column, int width, int height, int fill) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = column;
        c.gridy = row;
        c.gridwidth = width;
        c.gridheight = height;
        c.fill = fill;
        c.anchor = GridBagConstraints.WEST;
        c.insets = new Insets(2, 2, 2, 2);
        c.weightx = fill == GridBagConstraints.HORIZONTAL || fill == GridBagConstraints.BOTH ? 1 : 0;
        c.weighty = fill == GridBagConstraints.VERTICAL || fill == GridBagConstraints.BOTH ? 1 : 0;
        add(component, c);
    }
}
