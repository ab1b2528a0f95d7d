package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * A treatment assigned to a cell (one copy of it): its custom detail values, score, eligibility
 * and target delivery times.
 */
public class TreatmentAssignmentVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String treatmentId;
    public int treatmentCopyNumber;
    public List<PromptValueVO> promptValues;
    public TreatmentScoreVO score;
    public TreatmentEligibilityVO eligibility;
    public TreatmentTargetDeliveryTimeVO targetDeliveryStartTime;
    public TreatmentTargetDeliveryTimeVO targetDeliveryEndTime;
}
