package obvatia.bl.billing;

import obvatia.bl.POCodeMLDescription;

/**
 * A kind of invoice line; its type number tells what the line bills.
 */
public class InvoiceLineType extends POCodeMLDescription {

    private int type;

    public int getType() {
        return type;
    }
}
