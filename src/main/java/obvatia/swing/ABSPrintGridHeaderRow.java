package obvatia.swing;

/**
 * One line printed above a table: a label, a number and a name.
 */
public class ABSPrintGridHeaderRow {

    private final String text;

    public ABSPrintGridHeaderRow(String label, long number, String name) {
        text = label + " " + number + " " + name;
    }

    public String getText() {
        return text;
    }
}
