/*
 * Lists screen templates fetched from the scan manager through generic queries. A header combo
 * filters the list by usage and a tool-panel check box limits it to active templates. Changing
 * either one re-runs populate, which builds the selection criteria from both. Rows are edited in a
 * ScreenTemplateDialog that hosts a JScreenTemplate presentation, and deletes go to the server by
 * ID.
 */
package obvatia.forms.scan;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.ScreenTemplate;
import obvatia.models.scan.ScreenTemplateTableModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.DataEntryFormIC;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.JDataEntryDialog;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ScreenTemplateTable extends JABSTablePanel implements ListSelectionListener {

    ABSResourceBundle res = ABSResourceBundle.getBundle("ScreenTemplate_Res");

    protected JCheckBox cbOnlyShowActive;
    private JLabel lblUsage;
    private ScreenTemplateUsageComboBox cmbUsage;


    public ScreenTemplateTable(DTODialogInfo dialogInfo, Frame f) {
        super(dialogInfo, true, 111);
        setTitle(res.getString("title"));
        // The check box exists only once createAddToolPanel has run. populate below reads it
        // without a null check, so it must already exist by this point.
        if (cbOnlyShowActive != null) {
            cbOnlyShowActive.setSelected(false);
        }
        populate();
    }

    @Override
    protected DataEntryFormIC createDataEntryDialog() throws Exception {
        return new ScreenTemplateDialog(getDialogInfo(), getAccessLevel(),
                tableModel);
    }

    @Override
    protected IABSTableModel initTableModel() {
        return new ScreenTemplateTableModel();
    }

    @Override
    public Collection getCollection(SelectionCriteria conditions) throws Exception {
        // A null criteria becomes an empty one, so no filter is applied.
        if (conditions == null) {
            conditions = new SelectionCriteria();
        }
        return ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).genericGetAll(conditions, ScreenTemplate.class);
    }

    @Override
    public void deleteRecord(long id) throws Exception {
        // Deletes by the given ID on the server.
        ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).genericDelete(id, ScreenTemplate.class);
    }

    @Override
    protected TableColumnModel initTableColumnModel() {
        // Five columns with fixed widths; model indexes 0 to 4 map straight to view columns.
        TableColumnModel tcm = new DefaultTableColumnModel();
        tcm.addColumn(new TableColumn(0, 100));
        tcm.addColumn(new TableColumn(1, 300));
        tcm.addColumn(new TableColumn(2, 200));
        tcm.addColumn(new TableColumn(3, 100));
        tcm.addColumn(new TableColumn(4, 100));
        return tcm;
    }

    @Override
    public void populate() {
        SelectionCriteria sc = new SelectionCriteria();
        // ACTIVE = "Y" is added only when the box is ticked; when it is unticked, no activity
        // condition is applied.
        if (cbOnlyShowActive.isSelected()) {
            sc.addCondition("ACTIVE", SelectionCriteria.EQUAL, "Y", 9);
        }
        if (cmbUsage != null) {
            // The instanceof check also rules out a null selection. ALL adds no condition, and any
            // other usage filters on its code.
            if ((cmbUsage.getSelectedItem() instanceof ScreenTemplateUsageComboBox.UsageType)) {
                ScreenTemplateUsageComboBox.UsageType selectedUsage = (ScreenTemplateUsageComboBox.UsageType) cmbUsage.getSelectedItem();
                if (selectedUsage != ScreenTemplateUsageComboBox.UsageType.ALL) {
                    sc.addCondition("USAGE", SelectionCriteria.EQUAL, Integer.valueOf(selectedUsage.getCode()), 9);
                }
            }
        }
        populate(sc);
    }

    @Override
    protected void createAddToolPanel() {
        // res may still be null if this runs from the superclass constructor before field
        // initializers, so it is loaded on demand.
        if (res == null) {
            res = ABSResourceBundle.getBundle("ScreenTemplate_Res");
        }
        addToolPanel = new JPanel();
        cbOnlyShowActive = new JCheckBox(res.getString("Show_Only_Active"));
        // Toggling the box re-queries at once with the new criteria.
        cbOnlyShowActive.addActionListener(e -> populate());
        addToolPanel.add(cbOnlyShowActive);
    }

    @Override
    protected void createHeaderPanel() {
        if (res == null) {
            res = ABSResourceBundle.getBundle("ScreenTemplate_Res");
        }
        headerPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        lblUsage = new JLabel();
        lblUsage.setText(res.getString("colUsage"));
        cmbUsage = ScreenTemplateUsageComboBox.createComboBox(getDialogInfo());
        cmbUsage.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
        // Index 0 is selected before the listener is attached, so this selection does not trigger
        // populate.
        cmbUsage.setSelectedIndex(0);
        lblUsage.setLabelFor(cmbUsage);
        cmbUsage.addActionListener(new ScreenTemplateComboActionListener());
        headerPanel.add(lblUsage);
        headerPanel.add(cmbUsage);
    }

    /**
     * Re-runs populate on every combo action, so the usage filter takes effect immediately.
     */
    private class ScreenTemplateComboActionListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            populate();
        }

    }

    private class ScreenTemplateDialog extends JDataEntryDialog {

        ABSResourceBundle res = ABSResourceBundle.getBundle("ScreenTemplate_Res");

        public ScreenTemplateDialog(DTODialogInfo dialogInfo, int accessLevel,
                IABSTableModel myModel) throws Exception {
            super(dialogInfo, accessLevel,
                    myModel, true);
            setTitleForm(res.getString("title"));
        }

        @Override
        protected JABSPresentationObject createPresentationObject() {
            return new JScreenTemplate(getDialogInfo());
        }
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
    }

}
