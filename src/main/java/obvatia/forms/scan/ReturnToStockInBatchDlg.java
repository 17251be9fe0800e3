/*
 * Returns a batch of unique items to stock. The caller supplies the item list and a stockroom,
 * which fills the overflow-location table. On OK, each item gets its quality grade, a location
 * where it lacks one, a default action where none is set, and the chosen reason code. Items whose
 * return action is 3 go to a work-order wizard, and the rest go to the scan manager in one server
 * call. The Process button stays disabled until a reason is chosen and, when some item has no
 * standard location, a location row is also selected.
 */
package obvatia.forms.scan;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.garment.ReasonCode;
import obvatia.bl.garment.StockRoom;
import obvatia.bl.garment.StockRoomLocation;
import obvatia.bl.scan.UniqueItemNonPool;
import obvatia.dto.scan.DTOUniqueItemReturnToStock;
import obvatia.exceptions.ServerArchipelException;
import obvatia.forms.ABSSelectionDialog;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.ABSGridBagPanel;
import obvatia.swing.JABSTablePanel;
import obvatia.util.ABSIconProvider;
import obvatia.util.ABSResourceBundle;
import obvatia.util.ExceptionHandler;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@SuppressWarnings("serial")
public class ReturnToStockInBatchDlg extends ABSSelectionDialog {

	OverflowStockRoomLocations locationsTable;
	private long stockroomID;
	private List<DTOUniqueItemReturnToStock> dtoUIList;
	/**
	 * True when at least one item has no standard location; only then is the locations table kept
	 * and a selected row required.
	 */
	private boolean areUIsWithNoStandardLocation;
	private Frame parentFrame;
	JABSTablePanel parentTable;
	/**
	 * Set to true once the panel reports that it needs a free-of-charge reason; nothing here sets
	 * it back to false.
	 */
	private boolean needReasonFreeChrg;

	public ReturnToStockInBatchDlg(DTODialogInfo dialogInfo) {
		super(dialogInfo);
	}

	public ReturnToStockInBatchDlg(DTODialogInfo dialogInfo, Frame f, boolean showImediately, boolean modal, String title,
			JABSTablePanel parentTable, List<DTOUniqueItemReturnToStock> dtoUIList) {
		super(dialogInfo, f, showImediately, modal, title);
		setDtoUIList(dtoUIList);
		// When every item already has a location, the location table is not needed, so it is taken
		// off the panel and the dialog is re-packed to shrink. mainPanel and locationsTable must
		// already exist by this point.
		if (!areUIsWithNoStandardLocation) {
			mainPanel.remove(locationsTable);
			mainPanel.revalidate();
			mainPanel.repaint();
			pack();
		}
		this.parentFrame = f;
		this.parentTable = parentTable;
	}

	public void setDtoUIList(List<DTOUniqueItemReturnToStock> dtoUIList) {
		this.dtoUIList = dtoUIList;
		// anyMatch is true if even one item has a null standard location; an empty list gives
		// false.
		this.areUIsWithNoStandardLocation = dtoUIList.stream().anyMatch(item -> item.getStandardLocation() == null);

		((ReturnToStockInBatchPanel) mainPanel).setCmbReasonFreeChargeVisible(isCmbReasonFreeChargeVisible());
		// Reads the panel state only after the combo visibility has been set from this list.
		if (((ReturnToStockInBatchPanel) mainPanel).isNeedReasonFreeChrg()) {
			this.needReasonFreeChrg = true;
		}
	}

	public void setStockroomID(long stockroomID) {
		this.stockroomID = stockroomID;
		// populate loads this stockroom's locations, and actionOk later stamps the same ID onto
		// the selected location's stockroom.
		locationsTable.setStockroomID(stockroomID);
		locationsTable.populate();
	}

	/**
	 * METHOD ACTION OK FROM Abstract Selection panel
	 */
	public boolean actionOk() {
		int defaultAction = ((ReturnToStockInBatchPanel) mainPanel).getBtnAction().getSelectedValue();
		StockRoomLocation selectedStockRoomLocation = null;
		// With no row selected, selectedStockRoomLocation stays null, so items without a standard
		// location are given null.
		if (locationsTable.getSelectedObject() != null) {
			selectedStockRoomLocation = (StockRoomLocation) locationsTable.getSelectedObject();
			selectedStockRoomLocation.setStockRoom(new StockRoom(stockroomID));
		}
		for (DTOUniqueItemReturnToStock dtoUI : dtoUIList) {
			dtoUI.getUniqueItem().getUniqueItemFixedInfo().setQualityGrade(dtoUI.getReturnedQG());
			
			if (dtoUI.getStandardLocation() == null) {
				dtoUI.setStandardLocation(selectedStockRoomLocation);
			}
			// Actions below 1 count as unset and take the button group's value. For example, 0
			// becomes the default, while an explicit 3 stays and routes the item to the wizard.
			if (dtoUI.getReturnAction() < 1) {
				dtoUI.setReturnAction(defaultAction);
			}
			// Every item gets the same reason from the combo, replacing any reason it had before.
			dtoUI.getUniqueItem().getUniqueItemFixedInfo()
					.setReasonCode((ReasonCode) ((ReturnToStockInBatchPanel) mainPanel).getCmbReason().getSelectedItem());
		}
		// Filtering happens after the defaults are filled in, so a default action of 3 sends every
		// unset item to the wizard.
		ArrayList<DTOUniqueItemReturnToStock> dtoUIListForWO = dtoUIList.stream().filter(dto -> dto.getReturnAction() == 3).collect(Collectors.toCollection(ArrayList::new));
		if (!dtoUIListForWO.isEmpty()) {
			actionOpenWOWizard(dtoUIListForWO);
		}
		List<DTOUniqueItemReturnToStock> dtoUIListNotForWO = dtoUIList.stream().filter(dto -> dto.getReturnAction() != 3).collect(Collectors.toCollection(ArrayList::new));
		// The wizard is opened before this call, so it appears even if the server call then fails.
		// A failure returns false and keeps the dialog open.
		if (!dtoUIListNotForWO.isEmpty() && !actionProcessUIList(dtoUIListNotForWO)) {
			return false;
		}
		// With wizard items, the wizard's actionOk clears the table instead, and only when it
		// succeeds. A failed batch is shown and keeps the dialog open and the table as it is.
		if (dtoUIListForWO.isEmpty()) {
			clearParentTable();
		}
		return true;
	}

	public void clearParentTable() {
		parentTable.getTableModel().removeAllRows();
	}
	
    private boolean actionProcessUIList(List<DTOUniqueItemReturnToStock> dtoUIListNotForWO) {
        try {
            // The whole list goes to the server in one request, and any ServerArchipelException is
            // reported and mapped to false.
            ProxyAppServer.getInstance().getScanMgr(getDialogInfo()).returnToStockUniqueItemInBatch(dtoUIListNotForWO);
            return true;
        } catch (ServerArchipelException e) {
            ExceptionHandler.handle(e);
            return false;
        }
    }

	private void actionOpenWOWizard(ArrayList<DTOUniqueItemReturnToStock> dtoUIListForWO) {
		// The parent table is cleared here only when the wizard's own OK succeeds, which is the
		// case actionOk leaves to the wizard.
		WOWizardReturnToStockInBatchDlg wowForm = new WOWizardReturnToStockInBatchDlg(getDialogInfo(), parentFrame) {
			@Override
			public boolean actionOk() {
				boolean actionOk = super.actionOk();
				if (actionOk) {
					ReturnToStockInBatchDlg.this.clearParentTable();
				}
				return actionOk;
			}
		};
		ReasonCode freeOfChargeReasonCode = null;
		// When the free-of-charge combo is absent, the wizard receives null for that reason.
		if (((ReturnToStockInBatchPanel) mainPanel).getCmbReasonFreeChrg() != null) {
			freeOfChargeReasonCode = (ReasonCode) ((ReturnToStockInBatchPanel) mainPanel).getCmbReasonFreeChrg().getSelectedItem();
		}
		wowForm.setForRag(false);
		wowForm.show(dtoUIListForWO, (ReasonCode) ((ReturnToStockInBatchPanel) mainPanel).getCmbReason().getSelectedItem(),
				freeOfChargeReasonCode);
	}

	/**
	 * METHOD ACTION Cancel FOR Abstract Selection panel
	 */
	public void actionCancel() {
		// Clears the panel and disposes the location table before the base class cancels.
		if (mainPanel != null) {
			((ReturnToStockInBatchPanel) mainPanel).clearComponents();
		}
		locationsTable.actionDestroy();
		super.actionCancel();
	}

	/**
	 * Method initializeMainPanel
	 */
	public void initializeMainPanel() throws Exception {
		ABSResourceBundle res = ABSResourceBundle.getBundle("ReturnToStock_Res");
		mainPanel = new ReturnToStockInBatchPanel(getDialogInfo(), 1);
		((ReturnToStockInBatchPanel) mainPanel).init();
		// The location table is placed on the line after the panel's last used line.
		int currentLine = ((ReturnToStockInBatchPanel) mainPanel).getCurrentLine();
		locationsTable = new OverflowStockRoomLocations(getDialogInfo());
		locationsTable.setPreferredSize(ABSGridBagPanel.HUGE_3_FIELD);
		mainPanel.addFilledComponent(locationsTable, ++currentLine, 1, 11, 1, 2);
		btnOk.setText(res.getString("btnProcess"));
		btnOk.setIcon(ABSIconProvider.getInstance().getImageIcon("/obvatia/icons/Process.gif"));
		// Starts disabled; the listeners added next call enableProcessButton to turn it on.
		btnOk.setEnabled(false);
		addActionListeners();
		return;
	}

	private boolean isCmbReasonFreeChargeVisible() {
		// True if any item is a non-pool free extra garment; this decides whether the
		// free-of-charge reason combo is shown.
		return dtoUIList.stream().filter(ui -> isFreeExtraGarment(ui)).count() > 0;
	}

	private boolean isFreeExtraGarment(DTOUniqueItemReturnToStock ui) {
		if (ui.getUniqueItem() instanceof UniqueItemNonPool) {
			UniqueItemNonPool uiNP = (UniqueItemNonPool) ui.getUniqueItem();
			return uiNP.isFreeExtraGarment();
		} else
			return false;
	}

	public void addActionListeners() {
		this.locationsTable.getTable().getSelectionModel()
				.addListSelectionListener(ev -> {
					enableProcessButton();
				});
		((ReturnToStockInBatchPanel) mainPanel).getCmbReason().addActionListener(e -> {
			enableProcessButton();
		});

	}

	private void enableProcessButton() {
		// If every item has a location, only a chosen reason is needed. If some item has no
		// location and no row is selected, the button stays off even when a reason is chosen.
		boolean enable = (areUIsWithNoStandardLocation && (this.locationsTable.getTable().getSelectedRowCount() > 0)
				|| (!areUIsWithNoStandardLocation)) && ((ReturnToStockInBatchPanel) mainPanel)
						.getCmbReason().getSelectedItem() != null;
		this.btnOk.setEnabled(enable);
	}
	
	public boolean isNeedReasonFreeChrg() {
		return needReasonFreeChrg;
	}

}
