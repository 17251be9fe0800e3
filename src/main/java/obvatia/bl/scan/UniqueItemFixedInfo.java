package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.ReasonCode;

/**
 * A unique item's quality grade and the reason code of its last return.
 */
public class UniqueItemFixedInfo extends PersistentObject {

    private int qualityGrade;
    private ReasonCode reasonCode;

    public int getQualityGrade() {
        return qualityGrade;
    }

    public void setQualityGrade(int qualityGrade) {
        this.qualityGrade = qualityGrade;
    }

    public ReasonCode getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(ReasonCode reasonCode) {
        this.reasonCode = reasonCode;
    }
}
