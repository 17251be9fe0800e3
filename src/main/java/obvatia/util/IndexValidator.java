package obvatia.util;

/**
 * Tells whether the row of a model index may be opened in a data entry dialog.
 */
public interface IndexValidator {

    boolean validate(int index);
}
