package com.ralnoro.analytics.crm.custdata.client;

/**
 * A data item as the client lists it: its brief description, whether it is a campaign attribute or
 * custom detail, and the data pattern it is in.
 */
public class VarInfoVO extends VarInfoBriefVO {

    private static final long serialVersionUID = 1L;

    public boolean customDetailItem;

    public DataPatternVO dataPattern;
}

