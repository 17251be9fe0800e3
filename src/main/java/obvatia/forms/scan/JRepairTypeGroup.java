/*
 * Shows one repair type group for editing: its code, factory description, active flag,
 * descriptions in other languages and a read-only table of the repair types linked to it.
 * initialize creates and configures the widgets from the RepairTypeGroup_Res bundle, and jbInit
 * calls it before laying them out in a top panel and a tabbed area. mapObjectToScreen and
 * mapScreenToObject copy values between the current RepairTypeGroup and the widgets. load, store
 * and create send the object to the application server through the scan manager.
 */
package obvatia.forms.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.RepairTypeGroup;
import obvatia.forms.JPOCodeMLDescription;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSSettings;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSDescriptionField;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSStringTextField;
import obvatia.util.ABSResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

/**
 * Form class for a RepairTypeGroup object
 */

public class JRepairTypeGroup extends JPOCodeMLDescription {
    //~ Instance fields --------------------------------------------------------

    /** Format: RepairTypeGroup_Res */
    private ABSResourceBundle res;

    private javax.swing.JLabel lblCode;
    private obvatia.swing.JABSStringTextField txtCode;
    private javax.swing.JLabel lblFactoryDescription;
    private obvatia.swing.JABSCheckBox cbActive;
    private javax.swing.JLabel lblType;

    private obvatia.swing.JABSFaddingLabel lblForeignDescriptions;
    private obvatia.swing.JABSFaddingLabel lblRepairTypes;

    /**
     * Read-only list of repair types; it stays empty until mapObjectToScreen passes in the group's
     * usage and ID and repopulates it.
     */
    private LinkedRepairTypeTable linkedRepairTypeTable;

    //~ Constructors -----------------------------------------------------------

    /**
     * Creates a new JRepairTypeGroup object.
     *
     * @param di dialog info
     */
    public JRepairTypeGroup(
        final DTODialogInfo di) {
        super(di);
        // Starts with a blank RepairTypeGroup, so the form has a current object to map into before
        // anything is loaded.
        setCurrentObject(new RepairTypeGroup());
    }

    //~ Methods ----------------------------------------------------------------

    protected void initialize() {
        // The parent setup runs first. txtDescription is assigned a new field below, and
        // descriptionsGrid, which is configured further down, is not created in this method.
        super.initialize();

        res = ABSResourceBundle.getBundle("RepairTypeGroup_Res");

        lblCode = new JLabel();
        lblCode.setText(res.getString("lblCode"));

        txtCode = new JABSStringTextField();
        // The code is required, forced to upper case and limited to 6 characters.
        txtCode.setNotNull(true);
        txtCode.setUppercase(true);
        txtCode.setNoOfChars(6);
        txtCode.setPreferredSize(ABSGridBagPanel.SHORT_3_FIELD);
        lblCode.setLabelFor(txtCode);

        lblFactoryDescription = new JLabel();
        lblFactoryDescription.setText(res.getString("lblFactoryDesc"));

        // Factory description field: required, 30 characters wide, holding a description object
        // rather than plain text.
        txtDescription = new JABSDescriptionField();
        txtDescription.setNoOfChars(30);
        txtDescription.setNotNull(true);
        txtDescription.setPreferredSize(ABSGridBagPanel.LONG_3_FIELD);

        lblFactoryDescription.setLabelFor(txtDescription);

        lblType = new JLabel();
        lblType.setText(res.getString("lblType"));

        cbActive = new JABSCheckBox();
        cbActive.setText(res.getString("cbActive"));
        cbActive.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);

        // These labels reuse the tab-title keys as their text.
        lblForeignDescriptions = new JABSFaddingLabel();
        lblForeignDescriptions.setText(res.getString("tabForeignDescriptions"));

        lblRepairTypes = new JABSFaddingLabel();
        lblRepairTypes.setText(res.getString("tabRepairTypes"));

        descriptionsGrid.setPreferredSize(ABSGridBagPanel.HUGE_FIELD);
        // Foreign descriptions get the same 30-character limit as the factory description field.
        descriptionsGrid.setDescriptionLength(30);

        // The table gets the form's dialog info so its server calls use the same context.
        linkedRepairTypeTable = new LinkedRepairTypeTable(getDialogInfo());
        linkedRepairTypeTable.setPreferredSize(new Dimension(200, 300));
    }

    protected void mapScreenToObject(PersistentObject po) {
        // The cast fails with ClassCastException if the object is not a RepairTypeGroup.
        RepairTypeGroup repairTypeGroup = (RepairTypeGroup) po;

        repairTypeGroup.setCode(txtCode.getText());
        repairTypeGroup.setActive(cbActive.isSelected());
        // The grid's descriptions are set first, then the factory text, then the factory
        // description object is added on top of that list.
        repairTypeGroup.setAllDescriptions(descriptionsGrid.getAllDescriptions());
        repairTypeGroup.setFactoryDescription(txtDescription.getDescriptionObject().getDescription());

        // there is a special handling of the factory description
        repairTypeGroup.addDescription(txtDescription.getDescriptionObject());
    }

    protected void mapObjectToScreen(PersistentObject po) {
        RepairTypeGroup repairTypeGroup = (RepairTypeGroup) po;
        // The description field is filled from the group's description for the current UI
        // language.
        txtCode.setText(repairTypeGroup.getCode());

        // factory description to text field in ML of screen
        txtDescription.setDescriptionObject(repairTypeGroup.getDescription(ABSSettings.getCurrentLanguage()));
        txtDescription.setDescriptionObject(repairTypeGroup.getDescription(ABSSettings.getCurrentLanguage()));

        cbActive.setSelected(repairTypeGroup.isActive());

        // The current language is passed both to txtDescription above and here to the grid.
        ArrayList foreignDesc = repairTypeGroup.getForeignDescriptions(ABSSettings.getCurrentLanguage());
        // The grid receives only the descriptions other than the current language, which is shown
        // in txtDescription.
        descriptionsGrid.setAllDescriptions(foreignDesc);

        // setParameters must run before populate. For an unsaved group with ID 0, the table's
        // getCollection returns an empty list.
        linkedRepairTypeTable.setParameters(repairTypeGroup.getUsage(), repairTypeGroup.getID());
        linkedRepairTypeTable.populate();
    }

    protected void jbInit() {
        // Widgets are created here, so layout always works on freshly initialized components.
        initialize();

        ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());
        JTabbedPane tabPanel = new JTabbedPane();

        // The row counter is post-incremented, so code goes on row 1, the factory description on
        // row 2, and the type label with the active box on row 3.
        int line = 1;
        gridBagPanel.addFilledComponent(lblCode, line, 1, 5, 1, 2);
        gridBagPanel.addComponent(txtCode, line++, 2);

        gridBagPanel.addFilledComponent(lblFactoryDescription, line, 1);
        gridBagPanel.addComponent(txtDescription, line++, 2);

        gridBagPanel.addFilledComponent(lblType, line, 1);
        gridBagPanel.addFilledComponent(cbActive, line, 2);

        // The foreign-descriptions tab is added only when more than one language is configured.
        // With a single language, the repair types tab is the only tab.
        if (ABSSettings.getAllConfiguredLanguages().size() > 1) {
            ABSGridBagPanel foreignDescPanel = new ABSGridBagPanel(getDialogInfo());
            foreignDescPanel.addFilledComponent(
                                                       descriptionsGrid,
                                                       1,
                                                       1,
                                                       4,
                                                       5,
                                                       1);

            tabPanel.addTab(
                            res.getString("tabForeignDescriptions"),
                            foreignDescPanel);
        }

        ABSGridBagPanel repairTypePanel = new ABSGridBagPanel(getDialogInfo());

        repairTypePanel.addFilledComponent(lblRepairTypes, 1, 1, 4, 2, 2);
        repairTypePanel.add(linkedRepairTypeTable);

        tabPanel.addTab(res.getString("tabRepairTypes"), repairTypePanel);

        // The field panel sits at the top and the tabs fill the remaining space.
        setLayout(new BorderLayout());
        add(gridBagPanel, BorderLayout.NORTH);
        add(tabPanel, BorderLayout.CENTER);
    }

    /**
     * @see obvatia.swing.JABSPresentationObject#load(long)
     */
    public PersistentObject load(final long oID)
                          throws Exception {
        // Loads the group by ID through the scan manager's generic load.
        return ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).genericLoad(oID, RepairTypeGroup.class);
    }

    /**
     * @see obvatia.swing.JABSPresentationObject#store()
     */
    public void store()
               throws Exception {
        // Sends the current object as it stands to the server update.
        ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).genericUpdate(getCurrentObject());
    }

    /**
     * @see obvatia.swing.JABSPresentationObject#create()
     */
    public void create()
                throws Exception {
        // The server returns the new record's ID, which is stored on the current object. Later
        // mapping then passes a positive ID to the repair type table.
        long id = ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).genericCreate(getCurrentObject());
        getCurrentObject().setID(id);
    }
}
