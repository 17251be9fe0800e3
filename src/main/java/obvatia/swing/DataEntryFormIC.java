package obvatia.swing;

import obvatia.bl.PersistentObject;

/**
 * A form that adds, modifies, duplicates or shows one row of a table panel.
 */
public interface DataEntryFormIC {

    int MODE_ADD = 1;
    int MODE_MODIFY = 2;
    int MODE_VIEW = 3;
    int MODE_DUPLICATE = 4;

    /**
     * Shows the form in that mode for the row object (null when adding).
     */
    void openForm(int mode, PersistentObject rowObject) throws Exception;
}
