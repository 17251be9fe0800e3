/*
 * Hosts a JRepairGroups presentation object inside a data-entry panel. createPresentationObject
 * builds that object, stores it and binds it to this panel, and jbInit refreshes it after the
 * superclass setup. The presentation must already exist when jbInit runs. The key-field, focus and
 * Enter-key hooks are empty, so the panel adds no field handling of its own.
 */
package obvatia.forms.scan;

import obvatia.bl.applicationaccess.DTODialogInfo;
import obvatia.swing.JABSPresentationObjectGeneric;
import obvatia.swing.JDataEntryPanel;
import obvatia.util.ABSResourceBundle;

import java.awt.Frame;

public class RepairTypeGroupForm extends JDataEntryPanel
{

    
    public RepairTypeGroupForm(DTODialogInfo dialogInfo, Frame f) {
        // Delegates with access level 0.
        this(dialogInfo, 0, f);
    }

    
    public RepairTypeGroupForm(DTODialogInfo dialogInfo, int accessLevel, Frame f)
    {
       super(dialogInfo, accessLevel, f, "", false);

        // res is an instance field initializer, so it is set only after super(...) returns; it is
        // ready here but would be null during the superclass constructor.
        setTitle(res.getString("title"));

       
    }

    ABSResourceBundle res = ABSResourceBundle.getBundle("RepairTypeGroup_Res");
    protected void jbInit()
    {
        super.jbInit();
        
        
        presentation.refresh();
    }

    protected JABSPresentationObjectGeneric createPresentationObject()
    {
        // Kept in the field so that jbInit can refresh the same instance that is returned to the
        // caller.
        presentation = new JRepairGroups(getDialogInfo());
        presentation.setParentPresentationObject(this);
        return presentation;
    }

    public void enableKeyFields()
    {
    }

    public void firstKeyFieldGetFocus()
    {
    }

    public void firstModifiableFieldGetFocus()
    {
    }

    protected void actionEnterPressed()
    {
    }

    private JRepairGroups presentation;
}
