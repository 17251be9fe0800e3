/*
 * Edits a screen template: its code, description, usage chosen from six radio options, default and
 * active flags, ribbon and widget lines, and linked user roles. Listeners on the usage group and
 * both checkboxes call setDefaultsettings, which locks or frees the flags according to the chosen
 * usage and whether templates already exist for it. After a template is saved, store and create
 * reconcile defaults on the server. If the saved template is default, other defaults of the same
 * usage are cleared. Otherwise, the first template of that usage is promoted when none is default.
 * getTemplates fetches every template from the server on each call, and these rules work from that
 * list.
 */
package obvatia.forms.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.ScreenTemplate;
import obvatia.bl.scan.ScreenTemplateLine;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.ABSRBBtnGroupModel;
import obvatia.swing.JABSCheckBox;
import obvatia.swing.JABSFaddingLabel;
import obvatia.swing.JABSPresentationObject;
import obvatia.swing.JABSStringTextField;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;

/**
 * Screen Model form.
 *
 */
public class JScreenTemplate extends JABSPresentationObject {
    //~ Instance fields --------------------------------------------------------

    private javax.swing.JLabel lblCode;
    private JABSStringTextField txtCode;
    private javax.swing.JLabel lblDescription;
    private JABSStringTextField txtDescription;
    private ABSResourceBundle res;

    private javax.swing.JLabel lblUsage;
    /**
     * Built from UsageTypeBtnGroup, which offers values 0 to 5.
     */
    private obvatia.swing.ABSRBBtnGroup usageTypeBtnGroup;

    private obvatia.swing.JABSCheckBox cbActive;
    private obvatia.swing.JABSCheckBox cbDefault;

    private obvatia.swing.JABSFaddingLabel lblRibbons;
    private obvatia.swing.JABSFaddingLabel lblWidgets;
    private obvatia.swing.JABSFaddingLabel lblUserRoles;

    private LinkedUserRoleTemplatesTable userRoleTable;
    private ScreenComponentsTable ribbonsTable;
    private ScreenComponentsTable widgetsTable;

    //~ Constructors -----------------------------------------------------------

    /**
     * Creates a new JScreenTemplate object.
     *
     * @param di dialog info
     */
    public JScreenTemplate(final DTODialogInfo di) {
        super(di);
        // Starts with a blank ScreenTemplate, which setDefaultsettings casts and updates as the
        // user clicks.
        setCurrentObject(new ScreenTemplate());
    }

    //~ Methods ----------------------------------------------------------------

    protected void initialize() {
        res =
            ABSResourceBundle.getBundle("ScreenTemplate_Res");

        lblCode = new JLabel();
        lblCode.setText(res.getString("lblCode"));

        txtCode = new JABSStringTextField();
        txtCode.setNotNull(true);
        txtCode.setUppercase(true);
        txtCode.setNoOfChars(6);
        txtCode.setPreferredSize(ABSGridBagPanel.SHORT_3_FIELD);
        lblCode.setLabelFor(txtCode);

        lblDescription = new JLabel();
        lblDescription.setText(res.getString("colDesc"));

        txtDescription = new JABSStringTextField();
        txtDescription.setPreferredSize(ABSGridBagPanel.LONG_3_FIELD);
        txtDescription.setNotNull(true);
        txtDescription.setNoOfChars(30);
        lblDescription.setLabelFor(txtDescription);

        lblUsage = new JLabel();
        lblUsage.setText(res.getString("colUsage"));

        // res is assigned above, and it must be: the UsageTypeBtnGroup constructor reads
        // JScreenTemplate.this.res for its option texts.
        usageTypeBtnGroup = new UsageTypeBtnGroup().createABSRBBtnGroup();
        // The usage, active and default controls all route to setDefaultsettings, so both
        // checkboxes are recomputed after every change.
        usageTypeBtnGroup.addPropertyChangeListener(e->setDefaultsettings());

        cbActive = new JABSCheckBox();
        cbActive.setText(res.getString("colActive"));
        cbActive.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
        cbActive.addActionListener(e->setDefaultsettings());

        cbDefault = new JABSCheckBox();
        cbDefault.setText(res.getString("lbldefault"));
        cbDefault.setPreferredSize(ABSGridBagPanel.MEDIUM_FIELD);
        cbDefault.addActionListener(e->setDefaultsettings());

        lblRibbons = new JABSFaddingLabel();
        lblRibbons.setText(res.getString("tabRibbons"));

        lblWidgets = new JABSFaddingLabel();
        lblWidgets.setText(res.getString("tabWidgets"));

        lblUserRoles = new JABSFaddingLabel();
        lblUserRoles.setText(res.getString("tabUserRole"));

        // Ribbons and widgets use the same table class, told apart only by the last argument.
        ribbonsTable = new ScreenComponentsTable(getDialogInfo(), this, ScreenComponentsTable.MODE_RIBBON);
        widgetsTable = new ScreenComponentsTable(getDialogInfo(), this, ScreenComponentsTable.MODE_WIDGET);
        // The user-role table gets its template ID only in mapObjectToScreen.
        userRoleTable = new LinkedUserRoleTemplatesTable(getDialogInfo());
    }

    protected void jbInit() {
        initialize();

        ABSGridBagPanel gridBagPanel = new ABSGridBagPanel(getDialogInfo());
        JTabbedPane tabPanel = new JTabbedPane();

        // Rows: code 1, description 2, usage label 3. The six radio buttons take rows 3 to 8,
        // leaving line at 9.
        int line = 1;
        gridBagPanel.addFilledComponent(lblCode, line, 1, 5, 1, 2);
        gridBagPanel.addComponent(txtCode, line++, 2);

        gridBagPanel.addFilledComponent(lblDescription, line, 1);
        gridBagPanel.addComponent(txtDescription, line++, 2);

        gridBagPanel.addFilledComponent(lblUsage, line, 1);

        // The bound 5 covers the six options defined in UsageTypeBtnGroup, so adding an option
        // means changing both places.
        for (int i = 0; i <= 5; i++) {
            gridBagPanel.addComponent(usageTypeBtnGroup.getRBButton(i), line++, 2, 1, 1);
        }

        // Fixed rows 3 and 4 in column 3 place default and active beside the first two radio
        // buttons.
        gridBagPanel.addFilledComponent(cbDefault, 3, 3);
        gridBagPanel.addFilledComponent(cbActive, 4, 3);

        ABSGridBagPanel ribbonsPanel = new ABSGridBagPanel(getDialogInfo());
        ribbonsPanel.addFilledComponent(lblRibbons, 1, 1, 5, 3, 2);
        ribbonsPanel.add(ribbonsTable);
        // The tab titles come from different bundle keys than the label texts inside the tabs.
        tabPanel.addTab(res.getString("ribbons_tittle"), ribbonsPanel);

        ABSGridBagPanel widgetsPanel = new ABSGridBagPanel(getDialogInfo());
        widgetsPanel.addFilledComponent(lblWidgets, 1, 1, 4, 7, 1);
        widgetsPanel.add(widgetsTable);
        tabPanel.addTab(res.getString("widgets_tittle"), widgetsPanel);

        ABSGridBagPanel userRolesPanel = new ABSGridBagPanel(getDialogInfo());
        userRolesPanel.addFilledComponent(lblUserRoles, 1, 1, 4, 7, 1);
        userRolesPanel.add(userRoleTable);
        tabPanel.addTab(res.getString("userRole_title"), userRolesPanel);

        setLayout(new BorderLayout());
        add(gridBagPanel, BorderLayout.NORTH);
        add(tabPanel, BorderLayout.CENTER);
    }

    /**
     * @see obvatia.swing.JABSPresentationObject#load(long)
     */
    public PersistentObject load(final long oID) throws Exception {
        return ProxyAppServer.getInstance().getScanMgr(getDialogInfo())
                                                                   .genericLoad(oID, ScreenTemplate.class);
    }

    /**
     * @see obvatia.swing.JABSPresentationObject#store()
     */
    public void store() throws Exception {
        // The template is updated first, so the server list read by the default helpers already
        // reflects its new default flag and usage.
        final ScreenTemplate current = (ScreenTemplate) getCurrentObject();
        ProxyAppServer.getInstance().getScanMgr(getDialogInfo())
                                                               .genericUpdate(current);
        if (current.isDefaultTemplate()) {
            unmarkOtherDefaultsForUsage(current);
        } else {
            // nothing done if the model is not marked as default.
            // but if existing models do exist, one needs to be set as default
            ensureOneDefaultRemains(current.getUsage());
        }
    }

    /**
     * @see obvatia.swing.JABSPresentationObject#create()
     */
    public void create() throws Exception {
        // The new ID is set before the default check. This lets unmarkOtherDefaultsForUsage skip
        // the new record when it compares IDs.
        final long id = ProxyAppServer.getInstance().getScanMgr(getDialogInfo())
                                                           .genericCreate(getCurrentObject());
        getCurrentObject().setID(id);

        final ScreenTemplate current = (ScreenTemplate) getCurrentObject();
        if (current.isDefaultTemplate()) {
            unmarkOtherDefaultsForUsage(current);
        } else {
            // nothing done if the model is not marked as default.
            // but if existing models do exist, one needs to be set as default
            ensureOneDefaultRemains(current.getUsage());
        }
    }

    /**
     * Keeps one default per usage. If any template of this usage is already default, nothing
     * changes. Otherwise the first one in list order is made default and active. Example: usage 2
     * has A and B, neither default, so A becomes default and active. Usage 0 keeps no default.
     */
    private void ensureOneDefaultRemains(final int usage) {
        ScreenTemplate temp = null;
        for (ScreenTemplate st: getTemplates()) {
            if (st.getUsage() != usage) {
                continue;
            }
            if (st.isDefaultTemplate()) {
                return;
            }
            if (temp == null) {
                // Set the model as Default
                temp = st;
            }
        }

        if(temp != null && usage != 0) {
            temp.setDefaultTemplate(true);
            // Inactive models cannot be Default
            temp.setActive(true);
            // A failed update goes to ExceptionHandler and is not rethrown, so store or create
            // still return normally.
            try {
                ProxyAppServer.getInstance().getScanMgr(getDialogInfo())
                        .genericUpdate(temp);
            } catch (ServerArchipelException e1) {
                ExceptionHandler.handle(e1);
            }
        }

    }

    /**
     * @see obvatia.swing.JABSPresentationObject#mapScreenToObject(obvatia.bl.PersistentObject)
     */
    protected void mapScreenToObject(final PersistentObject po) {
        // The cast fails with ClassCastException for any other PersistentObject type.
        final ScreenTemplate screenTemplate = (ScreenTemplate) po;

        screenTemplate.setCode(txtCode.getText());
        screenTemplate.setDescription(txtDescription.getText());
        screenTemplate.setUsage(usageTypeBtnGroup.getSelectedValue());

        // - Set as default
        // For Default Models status should be Active
        // For non-Default Models, status can be selected by user
        final boolean isDefault = cbDefault.isSelected();
        // Trace: default checked with active unchecked gives defaultTemplate true and active true.
        // Default unchecked keeps whatever active shows.
        screenTemplate.setDefaultTemplate(isDefault);
        screenTemplate.setActive(isDefault || cbActive.isSelected());

        // The copy into a new list keeps addAll from touching the ribbon model's own data. Ribbon
        // lines come first, then widget lines.
        final List<ScreenTemplateLine> lines = new ArrayList<>(ribbonsTable.getTableModel().getDataArray());
        lines.addAll(widgetsTable.getTableModel().getDataArray());
        screenTemplate.setAllScreenTemplateLines(lines);
    }

    /**
     * @see obvatia.swing.JABSPresentationObject#mapObjectToScreen(obvatia.bl.PersistentObject)
     */
    protected void mapObjectToScreen(final PersistentObject po) {
        final ScreenTemplate screenTemplate = (ScreenTemplate) po;

        txtCode.setText(screenTemplate.getCode());
        // The description here is plain text, unlike the multi-language description of repair type
        // groups.
        txtDescription.setText(screenTemplate.getDescription());
        cbDefault.setSelected(screenTemplate.isDefaultTemplate());
        cbActive.setSelected(screenTemplate.isActive());
        usageTypeBtnGroup.setSelectedValue(screenTemplate.getUsage());

        // Both component tables reload their contents.
        ribbonsTable.populate();
        widgetsTable.populate();

        // The ID must be set before populate so the user-role table loads roles for this template.
        userRoleTable.setScreenTemplateID(screenTemplate.getID());
        userRoleTable.populate();
    }

    /**
     * Four cases. Usage 0 clears and disables both flags. A usage with no templates on the server
     * forces default and active and locks them. A checked default keeps default locked and forces
     * active. Otherwise both boxes are editable and active follows the checkbox. Example:
     * switching to usage 3 when the server has no usage-3 templates gives default and active, both
     * disabled.
     */
    private void setDefaultsettings() {
        final int usage = usageTypeBtnGroup.getSelectedValue();
        final ScreenTemplate current = (ScreenTemplate) getCurrentObject();

        if (usage == 0) {
            cbDefault.setSelected(false);
            cbDefault.setEnabled(false);

            cbActive.setSelected(false);
            cbActive.setEnabled(false);

            current.setDefaultTemplate(false);
            current.setActive(false);

            return;
        }
        // Costs a server round trip on each call. A saved template counts itself, so editing one
        // never hits the first-for-usage branch for its own usage.
        final boolean isFirstForUsage = isFirstTemplateForUsage(usage);
        if (isFirstForUsage) {
            cbDefault.setSelected(true);
            cbDefault.setEnabled(false);

            cbActive.setSelected(true);
            cbActive.setEnabled(false);

            current.setDefaultTemplate(true);
            current.setActive(true);

        } else if (cbDefault.isSelected()) {
            // Once default is checked in this branch it cannot be unchecked here. Choosing usage 0
            // is the branch that clears it.
            cbDefault.setEnabled(false);

            cbActive.setSelected(true);
            cbActive.setEnabled(false);

            current.setDefaultTemplate(true);
            current.setActive(true);

        } else {
            // Only non-default templates of a usage that already has templates let the user toggle
            // active.
            cbDefault.setEnabled(true);

            cbActive.setEnabled(true);

            current.setDefaultTemplate(false);
            current.setActive(cbActive.isSelected());
        }
    }

    /**
     * Returns true iff there is no screen template for the specified usage.
     * @param usage
     * @return true iff there is no screen template for the specified usage.
     */
    private boolean isFirstTemplateForUsage(final int usage) {
        // If fetching fails, getTemplates returns an empty list, so this returns true and the form
        // treats the usage as having no templates.
        for (ScreenTemplate st: getTemplates()) {
            if (st.getUsage() == usage) {
                return false;
            }
        }

        return true;
    }

    /**
     * If there exist other templates for the model's usage, they cannot be
     * default.
     * @param currentTemplate
     */
    private void unmarkOtherDefaultsForUsage(final ScreenTemplate currentTemplate) {
        // A template counts as another default when its ID differs, its usage matches and it is
        // marked default. Each such template is updated on its own, and a failure is reported
        // without stopping the loop.
        final List<ScreenTemplate> templates = getTemplates();
        for (ScreenTemplate st: templates) {
            if ((st.getID() != currentTemplate.getID())
                && (st.getUsage() == currentTemplate.getUsage())
                && (st.isDefaultTemplate() == true)) {
                st.setDefaultTemplate(false);
                try {
                    ProxyAppServer.getInstance().getScanMgr(getDialogInfo())
                                                                           .genericUpdate(st);
                } catch (ServerArchipelException e1) {
                    ExceptionHandler.handle(e1);
                }
            }
        }
    }

    private List<ScreenTemplate> getTemplates() {
        // Stays empty if the server call throws ServerArchipelException.
        List<ScreenTemplate> templates = new ArrayList<>();
        try {
            // On a ServerArchipelException the error goes to ExceptionHandler and an empty list
            // is returned.
            templates = ProxyAppServer.getInstance().getScanMgr(getDialogInfo())
                                                                           .genericGetAll(null, ScreenTemplate.class);
        } catch (ServerArchipelException e1) {
            ExceptionHandler.handle(e1);
        }
        return templates;
    }

    /**
     * Each option's value equals its index, 0 to 5. setDefaultsettings and ensureOneDefaultRemains
     * handle value 0 specially. The optionValues and optionText arrays must keep six entries to
     * match the loop in jbInit.
     */
    private class UsageTypeBtnGroup extends ABSRBBtnGroupModel {
        UsageTypeBtnGroup() {
            optionValues = new int[6];
            optionText = new String[6];
            optionValues[0] = 0;
            optionText[0] = JScreenTemplate.this.res.getString("rbNotDefined");

            optionValues[1] = 1;
            optionText[1] = JScreenTemplate.this.res.getString("rbSoilScan");

            optionValues[2] = 2;
            optionText[2] = JScreenTemplate.this.res.getString("rbCleanScan");

            optionValues[3] = 3;
            optionText[3] = JScreenTemplate.this.res.getString("rbCheckpointScan");

            optionValues[4] = 4;
            optionText[4] = JScreenTemplate.this.res.getString("rbRewashScan");

            optionValues[5] = 5;
            optionText[5] = JScreenTemplate.this.res.getString("rbRToStockScan");
        }
    }
}
