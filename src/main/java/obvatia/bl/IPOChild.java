package obvatia.bl;

/**
 * A child row of a persistent object, shown in an ABSPOChildTableModel.
 */
public interface IPOChild {
}
