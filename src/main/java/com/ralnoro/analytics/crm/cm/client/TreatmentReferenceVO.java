package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/**
 * A reference to one copy of a treatment, as the client sends and reads it.
 */
public class TreatmentReferenceVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String treatmentId;

    public int treatmentCopyNumber;
}
