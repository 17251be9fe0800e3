/*
 * Holds one characteristic of a treatment scan and its value, in three typed fields side by side:
 * a date, an ABSDouble number and a string. Only getters are exposed.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Characteristic;
import obvatia.util.ABSDouble;

import java.sql.Date;

/**
 * The value of one characteristic at a treatment scan.
 */
public class TreatmentScanCharacteristic extends PersistentObject {

    private Characteristic characteristic;
    /**
     * This class does not say which of the three value fields a given characteristic uses.
     */
    private Date dateValue;
    private ABSDouble numberValue;
    private String stringValue;

    public Characteristic getCharacteristic() {
        return characteristic;
    }

    public Date getDateValue() {
        return dateValue;
    }

    public ABSDouble getNumberValue() {
        return numberValue;
    }

    public String getStringValue() {
        return stringValue;
    }
}
