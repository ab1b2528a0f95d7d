package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/** A treatment's eligibility: a Boolean or a variable (VarInfoBriefVO). */
public class TreatmentEligibilityVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public Object value;
}
