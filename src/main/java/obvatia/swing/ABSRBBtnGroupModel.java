package obvatia.swing;

/**
 * The options of a radio-button group: a subclass fills the values and texts, then builds the group.
 */
public abstract class ABSRBBtnGroupModel {

    protected int[] optionValues;
    protected String[] optionText;

    /**
     * A group with one radio button per option.
     */
    public ABSRBBtnGroup createABSRBBtnGroup() {
        return new ABSRBBtnGroup(optionValues, optionText);
    }
}
