/*
 * Combo box offering invoice line types, filtered by plant and by a caller-set list of accepted
 * type codes. refresh loads the plant's line types from the billing manager and caches them, then
 * refreshForAcceptedTypes filters that cache into the model. setAcceptedLineTypes should therefore
 * be called before refresh, and a later change of accepted types needs only
 * refreshForAcceptedTypes, not another server call.
 */
package obvatia.forms.billing;

import obvatia.bl.ABSModules;
import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.PlantInvoiceLineType;
import obvatia.bl.plant.Plant;
import obvatia.models.billing.InvoiceLineTypeComboModel;
import obvatia.proxy.ProxyAppServer;
import obvatia.swing.JABSComboBox;
import obvatia.util.ExceptionHandler;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InvoiceLineTypeComboBox extends JABSComboBox {

  private InvoiceLineTypeComboModel model;
  /**
   * Size of acceptedLineTypes and so the largest number of codes one call to setAcceptedLineTypes
   * can hold.
   */
  private int noOfTypes = 37;
  private int acceptedLineTypes[] = new int[noOfTypes];
  private List<PlantInvoiceLineType> allPlantInvoiceLineTypes = null;
  private boolean hasUniqueItemServiceModule;
  
  private InvoiceLineTypeComboBox(DTODialogInfo dialogInfo, InvoiceLineTypeComboModel model) {
    super(dialogInfo, model);
    this.model = model;
    hasUniqueItemServiceModule = ProxyAppServer.getInstance().hasModule(ABSModules.UNIQUEITEMSERVICE);
  }

  public static InvoiceLineTypeComboBox createComboBox(DTODialogInfo dialogInfo) {
    return new InvoiceLineTypeComboBox(dialogInfo, new InvoiceLineTypeComboModel());
  }
  
  public void refresh(Plant plant) {
    try {
      SelectionCriteria sc = new SelectionCriteria();
      // With a null plant no condition is added, so line types are requested without a plant
      // filter.
      if (plant != null) sc.addCondition("plant", SelectionCriteria.EQUAL, Long.valueOf(plant.getID()), 9);
      allPlantInvoiceLineTypes = ProxyAppServer.getInstance().getBillingMgr(getDialogInfo()).
      getAllPlantInvoiceLineTypes(sc);
      refreshForAcceptedTypes();
    } catch (Exception ex) {
      ExceptionHandler.handle(ex);
      // On failure the error is reported and the combo box is emptied.
      model.removeAllRows();
    }
  }
  
  public void refreshForAcceptedTypes() { 
    // Before any successful refresh there is nothing to filter, so the box is cleared.
    if (allPlantInvoiceLineTypes == null) {
      model.removeAllRows();
      return;
    }
    List<InvoiceLineType> allInvoiceLineTypes = new ArrayList<InvoiceLineType>();
    for (Iterator<PlantInvoiceLineType> it = allPlantInvoiceLineTypes.iterator(); it.hasNext();) {
      InvoiceLineType ilt = it.next().getInvoiceLineType();
      // line type 35 is only offered with the unique item service module
      if (ilt.getType() == 35 && !hasUniqueItemServiceModule) {
        continue;
      }
      if (isAcceptedLineType(ilt.getType())) {
        allInvoiceLineTypes.add(ilt);
      }
    }
    model.setDataArray(allInvoiceLineTypes);
  }
  
  private boolean isAcceptedLineType(int lineType) {
    for (int i=0; i<acceptedLineTypes.length; i++) {    
      if (acceptedLineTypes[i] == lineType) {
        return true;
      }
    }    
    return false;
  }
  
  public void setAcceptedLineTypes(int[] lineTypes) {
    for (int i=0; i<lineTypes.length; i++) {
      acceptedLineTypes[i] = lineTypes[i];
    }
    // Slots past the given codes are reset to 0 so codes from an earlier, longer call stop being
    // accepted; passing more than 37 codes throws ArrayIndexOutOfBoundsException.
    for (int i=lineTypes.length; i<noOfTypes; i++) {
      acceptedLineTypes[i] = 0;
    }
  }
  
  /**
   * Puts the given list into the model as is, skipping the accepted-type and module filters and
   * leaving the cached list unchanged.
   */
  public void refreshAllInvoiceLine(List allData) {   
    model.setDataArray(allData);
  }
}
