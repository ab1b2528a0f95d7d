package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

/** A treatment's score: a number or a variable (VarInfoBriefVO). */
public class TreatmentScoreVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public Object value;
}
