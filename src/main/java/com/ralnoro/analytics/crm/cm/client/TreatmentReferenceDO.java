/*
 * References one copy of a treatment by its id and copy number. toVO copies both values into a new
 * TreatmentReferenceVO, so changing the returned VO's fields leaves this object as it was.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * A reference to one copy of a treatment (its ID and copy number), as node data lists the
 * treatments it offers.
 */
public class TreatmentReferenceDO extends BaseDO {

    private static final long serialVersionUID = 1L;

    private String _treatmentId;

    private int _treatmentCopyNumber;

    /**
     * Leaves the id null and the copy number 0 until the setters are called.
     */
    public TreatmentReferenceDO() {
    }

    public TreatmentReferenceDO(String treatmentId, int treatmentCopyNumber) {
        _treatmentId = treatmentId;
        _treatmentCopyNumber = treatmentCopyNumber;
    }

    public String getTreatmentId() {
        return _treatmentId;
    }

    public void setTreatmentId(String treatmentId) {
        _treatmentId = treatmentId;
    }

    public int getTreatmentCopyNumber() {
        return _treatmentCopyNumber;
    }

    public void setTreatmentCopyNumber(int treatmentCopyNumber) {
        _treatmentCopyNumber = treatmentCopyNumber;
    }

    /**
     * A new VO is built on each call. Any null id is copied across as null.
     */
    public TreatmentReferenceVO toVO() {
        TreatmentReferenceVO vo = new TreatmentReferenceVO();
        vo.treatmentId = _treatmentId;
        vo.treatmentCopyNumber = _treatmentCopyNumber;
        return vo;
    }
}
