/*
 * Shows a two-list chooser that picks screen components of one component type for a screen
 * template. The header shows the parent template's code, description and usage label, plus the
 * component type. The available list is fetched from the scan manager using the template id,
 * component type and usage. The selected list is rebuilt from the rows of the parent table panel.
 * Each chosen component is wrapped in a new ScreenTemplateLine tied to the parent template and to
 * this component type.
 */
package obvatia.forms.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.scan.ScreenComponent;
import obvatia.bl.scan.ScreenTemplate;
import obvatia.bl.scan.ScreenTemplateLine;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSAvailableOptions;
import obvatia.swing.JABSRedisplayField;
import obvatia.swing.JABSTablePanel;
import obvatia.swing.table.IABSTableModel;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JLabel;

public class AvailableScreenComponent extends JABSAvailableOptions {

	private transient ABSResourceBundle res;
	/**
	 * Fixed when the object is built. It filters the selected rows, narrows the server query and
	 * is stamped on every new line, so one instance only handles one type.
	 */
	private int componentType;
	private JLabel lblCode;
	private JABSRedisplayField txtCode;
	private JLabel lblDescription;
	private JABSRedisplayField txtDescription;
	private JLabel lblUsage;
	private JABSRedisplayField txtUsage;
	private JLabel lblComponent;
	private JABSRedisplayField txtComponent;

	public AvailableScreenComponent(DTODialogInfo dialogInfo, int accessLevel, JABSTablePanel tablePanel, int componentType) {
		super(dialogInfo, accessLevel, tablePanel);
		this.componentType = componentType;
		res = ABSResourceBundle.getBundle("ScreenTemplate_Res");
		setTitleForm(res.getString("title"));
		setTitleAvailable(res.getString("temp_Available"));
		setTitleSelected(res.getString("temp_Selected"));
	}

	@Override
	protected void createHeaderPanel() {
		// Loads the bundle here as well, so building the header does not rely on the constructor's
		// assignment having run first.
		res = ABSResourceBundle.getBundle("ScreenTemplate_Res");
		headerPanel = new ABSGridBagPanel(getDialogInfo());
		// TEMPLATE CODE
		lblCode = new JLabel(res.getString("lblCode"));
		txtCode = new JABSRedisplayField();
		txtCode.setPreferredSize(ABSGridBagPanel.SHORT_FIELD);
		lblCode.setLabelFor(txtCode);
		// DESCRIPTION
		lblDescription = new JLabel(res.getString("colDesc"));
		txtDescription = new JABSRedisplayField();
		txtDescription.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		lblDescription.setLabelFor(txtDescription);
		// TEMPLATE USAGE
		lblUsage = new JLabel(res.getString("colUsage"));
		txtUsage = new JABSRedisplayField();
		txtUsage.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		// TEMP COMPONENT TYPE
		lblComponent = new JLabel(res.getString(("lbl_Component")));
		txtComponent = new JABSRedisplayField();
		txtComponent.setPreferredSize(ABSGridBagPanel.LONG_FIELD);
		// Fills the values before layout. With no parent template, all four fields are set to
		// empty text.
		fillHeaderPanelControls();

		// Labels go in column 1 and values in column 2, on grid rows 1 to 4.
		ABSGridBagPanel gp = (ABSGridBagPanel) headerPanel;
		gp.addComponent(lblCode, 1, 1);
		gp.addComponent(txtCode, 1, 2);
		gp.addComponent(lblDescription, 2, 1);
		gp.addComponent(txtDescription, 2, 2);
		gp.addComponent(lblUsage, 3, 1);
		gp.addComponent(txtUsage, 3, 2);
		gp.addComponent(lblComponent, 4, 1);
		gp.addComponent(txtComponent, 4, 2);
	}

	@Override
	public void fillHeaderPanelControls() {

		// The parent must be a ScreenTemplate, or the cast fails.
		ScreenTemplate st = (ScreenTemplate) getParentObject();
		if (st != null) {
			txtCode.setText(st.getCode());
			txtDescription.setText(st.getDescription());
			// The stored usage code is shown as its readable label rather than the raw number.
			txtUsage.setText(ScreenTemplateUsageComboBox.UsageType.getLabelByCode(st.getUsage()));
			txtComponent.setText(ScreenComponent.getComponentTypeLabel(this.componentType));
		} else {
			txtCode.setText("");
			txtDescription.setText("");
			txtUsage.setText("");
			txtComponent.setText("");
		}
	}

	@Override
	public PersistentObject selectedObject2TableObject(PersistentObject po) {
		ScreenComponent sc = (ScreenComponent) po;
		// Builds a fresh line on each call. It does not check whether the component is already in
		// the table.
		ScreenTemplateLine stl = new ScreenTemplateLine();
		stl.setScreenTemplate((ScreenTemplate) getParentObject());
		stl.setScreenComponent(sc);
		stl.setComponentType(componentType);
		return stl;
	}

	@Override
	public List getCollectionSelected() {
		// Assumes the table model holds ScreenTemplateLine rows. For example, with componentType 1
		// and rows of types 1, 1 and 2 where one type-1 row is flagged 'D', only one component is
		// returned.
		List<ScreenTemplateLine> rows = parentTablePanel.getTableModel().getDataArray();
		// rows flagged 'D' are skipped; only lines of this component type count
		return rows.stream()
				.filter(stl -> stl.getDbFlag() != 'D')
				.filter(stl -> stl.getComponentType() == this.componentType)
				.map(ScreenTemplateLine::getScreenComponent)
				.collect(Collectors.toList());
	}

	@Override
	public List getInitialCollectionAvailable() {
		if (getParentObject() != null) {
			try {
				long templateId = getParentObject().getID();
				int usageCode = ((ScreenTemplate) getParentObject()).getUsage();
				// The server receives the usage code along with the template id and type, and
				// returns the components to offer.
				return ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).getAvailableScreenComponents(templateId, componentType, usageCode);
			} catch (Exception ex) {
				// After the handler deals with the error, control falls through to the empty list.
				ExceptionHandler.handle(ex);
			}
		}
		return Collections.emptyList();
	}

	@Override
	protected IABSTableModel initTableModel() {
		res = ABSResourceBundle.getBundle("ScreenTemplate_Res");
		return new JABSAvailableOptions.DefaultAvailableTableModel() {

			@Override
			public Object getValueAt(int row, int col) {
				ScreenComponent sc = (ScreenComponent) getObjectAt(row);
				// Column 0 shows the internal name. Any other column index shows the description.
				return (col == 0) ? sc.getInternalName() : sc.getDescription();
			}

			@Override
			public int getColumnCount() {
				return 2;
			}

			@Override
			public String getColumnName(int c) {
				// Column 0 reuses the header's code label, and the other column reuses the
				// description label.
				return (c == 0) ? res.getString("lblCode") : res.getString("colDesc");
			}
		};
	}
}
