package obvatia.swing.table;

/**
 * A row breaks a rule of its table model, for example a duplicate.
 */
public class TableModelConstraintException extends Exception {

    public TableModelConstraintException(String message) {
        super(message);
    }
}
