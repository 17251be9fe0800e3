package obvatia.bl.garment;

import obvatia.bl.POCodeMLDescription;

/**
 * A characteristic recorded at a treatment scan; its datatype tells how its value is kept.
 */
public class Characteristic extends POCodeMLDescription {

    private int datatype;
    private int decimals;

    public int getDatatype() {
        return datatype;
    }

    public int getDecimals() {
        return decimals;
    }
}
