package obvatia.swing;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.button.JABSButton;
import obvatia.swing.table.ABSPOTableModel;
import obvatia.swing.table.IABSTableModel;
import obvatia.swing.table.TableModelConstraintException;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A modal picker: the objects still available on the left, those chosen on the right; OK adds the
 * chosen ones as new rows to the parent table panel.
 */
public abstract class JABSAvailableOptions extends JDialog implements DataEntryFormIC {

    protected JPanel headerPanel;
    protected JABSTablePanel parentTablePanel;

    private final DTODialogInfo dialogInfo;
    private final IABSTableModel availableModel;
    private final IABSTableModel selectedModel;
    private final JLabel lblAvailable = new JLabel();
    private final JLabel lblSelected = new JLabel();

    /**
     * Builds the dialog, calling createHeaderPanel() and then initTableModel() for each list.
     */
    public JABSAvailableOptions(DTODialogInfo dialogInfo, int accessLevel, JABSTablePanel parentTablePanel) {
        super((Frame) null, true);
        this.dialogInfo = dialogInfo;
        this.parentTablePanel = parentTablePanel;
        createHeaderPanel();
        availableModel = initTableModel();
        selectedModel = initTableModel();
        JABSTable availableTable = new JABSTable(availableModel, null);
        JABSTable selectedTable = new JABSTable(selectedModel, null);

        ABSResourceBundle res = ABSResourceBundle.getBundle("Framework_Res");
        JABSButton btnSelect = new JABSButton(false);
        btnSelect.setText(res.getString("btnSelect"));
        btnSelect.addActionListener(e -> moveSelectedRow(availableTable, availableModel, selectedModel));
        JABSButton btnDeselect = new JABSButton(false);
        btnDeselect.setText(res.getString("btnDeselect"));
        btnDeselect.addActionListener(e -> moveSelectedRow(selectedTable, selectedModel, availableModel));
        JABSButton btnOk = new JABSButton(false);
        btnOk.setText(res.getString("btnOk"));
        btnOk.setEnabled(accessLevel == 0);
        btnOk.addActionListener(e -> actionOk());
        JABSButton btnCancel = new JABSButton(false);
        btnCancel.setText(res.getString("btnCancel"));
        btnCancel.addActionListener(e -> dispose());

        JPanel moveButtons = new JPanel(new GridLayout(2, 1, 0, 5));
        moveButtons.add(btnSelect);
        moveButtons.add(btnDeselect);
        JPanel lists = new JPanel();
        lists.setLayout(new BoxLayout(lists, BoxLayout.X_AXIS));
        lists.add(listPanel(lblAvailable, availableTable));
        JPanel moveButtonsBox = new JPanel(new GridBagLayout());
        moveButtonsBox.add(moveButtons);
        lists.add(moveButtonsBox);
        lists.add(listPanel(lblSelected, selectedTable));
        JPanel okButtons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        okButtons.add(btnOk);
        okButtons.add(btnCancel);
        getContentPane().add(headerPanel, BorderLayout.NORTH);
        getContentPane().add(lists, BorderLayout.CENTER);
        getContentPane().add(okButtons, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(null);
    }

    private static JPanel listPanel(JLabel label, JABSTable table) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(label, BorderLayout.NORTH);
        panel.add(new JScrollPane(table), BorderLayout.CENTER);
        return panel;
    }

    private static void moveSelectedRow(JABSTable table, IABSTableModel from, IABSTableModel to) {
        int row = table.convertViewRowToModelRow(table.getSelectedRow());
        if (row >= 0) {
            to.updateObject(from.getObjectAt(row));
            from.removeRow(row);
        }
    }

    /**
     * Sets headerPanel, shown above the lists.
     */
    protected abstract void createHeaderPanel();

    /**
     * The model of each of the two lists.
     */
    protected abstract IABSTableModel initTableModel();

    /**
     * Shows the parent object in the header panel.
     */
    public abstract void fillHeaderPanelControls();

    /**
     * Every object that may be chosen.
     */
    @SuppressWarnings("rawtypes")
    public abstract List getInitialCollectionAvailable();

    /**
     * The objects the parent table holds already; they are not offered again.
     */
    @SuppressWarnings("rawtypes")
    public abstract List getCollectionSelected();

    /**
     * The new row of the parent table for a chosen object.
     */
    public abstract PersistentObject selectedObject2TableObject(PersistentObject po);

    /**
     * Offers the available objects less those already selected, with nothing chosen yet.
     */
    @Override
    public void openForm(int mode, PersistentObject rowObject) {
        fillHeaderPanelControls();
        List<?> available = new ArrayList<>(getInitialCollectionAvailable());
        available.removeAll(getCollectionSelected());
        availableModel.setDataArray(available);
        selectedModel.removeAllRows();
        setVisible(true);
    }

    /**
     * Adds a row to the parent table for each chosen object and closes; false when the parent
     * table refuses one.
     */
    public boolean actionOk() {
        try {
            for (Object po : selectedModel.getDataArray()) {
                parentTablePanel.getTableModel().addObject(selectedObject2TableObject((PersistentObject) po));
            }
        } catch (TableModelConstraintException ex) {
            ExceptionHandler.handle(ex);
            return false;
        }
        dispose();
        return true;
    }

    /**
     * The parent table's parent object.
     */
    public PersistentObject getParentObject() {
        return parentTablePanel.getParentObject();
    }

    public DTODialogInfo getDialogInfo() {
        return dialogInfo;
    }

    public void setTitleForm(String title) {
        setTitle(title);
    }

    public void setTitleAvailable(String title) {
        lblAvailable.setText(title);
    }

    public void setTitleSelected(String title) {
        lblSelected.setText(title);
    }

    /**
     * A model for the two lists; subclasses give the columns.
     */
    public abstract static class DefaultAvailableTableModel extends ABSPOTableModel {
    }
}
