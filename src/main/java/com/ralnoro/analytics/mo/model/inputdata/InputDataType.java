package com.ralnoro.analytics.mo.model.inputdata;

/**
 * Whether input data stands alone or belongs to an optimization group, whose campaign group may since have been
 * deleted; the code is the status that the stored process takes.
 */
public enum InputDataType
{
    STANDALONE("STANDALONE"), CAMPAIGN_GROUP_DELETED("CAMPAIGN_GROUP_DELETED");

    private final String code;

    private InputDataType(String code)
    {
        this.code = code;
    }

    public String getCode() { return code; }
    public boolean isStandalone() { return this == STANDALONE; }
    public boolean isOptimizationGroup() { return this != STANDALONE; }
    public boolean isCampaignGroupDeleted() { return this == CAMPAIGN_GROUP_DELETED; }
}
