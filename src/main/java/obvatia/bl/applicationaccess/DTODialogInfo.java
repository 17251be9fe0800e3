package obvatia.bl.applicationaccess;

import java.io.Serializable;

/**
 * Identifies the dialog a server call comes from; handed to every screen and manager.
 */
public class DTODialogInfo implements Serializable {
}
