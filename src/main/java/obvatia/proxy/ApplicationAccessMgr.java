package obvatia.proxy;

import obvatia.exceptions.ServerArchipelException;

public interface ApplicationAccessMgr {

    /**
     * Whether the current user's group may open the dialog of that name.
     */
    boolean isDialogDefinedForUserGroup(String dialogName) throws ServerArchipelException;
}
