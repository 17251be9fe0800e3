/*
 * Holds a treatment given on a scan: the scan, the treatment type, the date it was given and one
 * entry per characteristic value. Only getters are exposed.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;

import java.sql.Date;
import java.util.List;

/**
 * A treatment recorded on a scan, with the values of its characteristics.
 */
public class TreatmentScan extends PersistentObject {

    private Scan scan;
    private TreatmentType treatmentType;
    private Date treatmentDate;
    /**
     * The getter returns this list itself, not a copy, so a caller that changes it changes this
     * object.
     */
    private List<TreatmentScanCharacteristic> allTreatmentScanCharacteristics;

    public Scan getScan() {
        return scan;
    }

    public TreatmentType getTreatmentType() {
        return treatmentType;
    }

    public Date getTreatmentDate() {
        return treatmentDate;
    }

    public List<TreatmentScanCharacteristic> getAllTreatmentScanCharacteristics() {
        return allTreatmentScanCharacteristics;
    }
}
