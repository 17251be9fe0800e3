package obvatia.swing.table;

/**
 * Two-column model: the code and the description of each row object.
 */
public abstract class ABSCodeDescriptionTableModel extends ABSPOTableModel {

    @Override
    public int getColumnCount() {
        return 2;
    }
}
