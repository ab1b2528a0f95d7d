package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.Date;

/**
 * A campaign that can be executed now, as the client lists it: its execution state and whether
 * it changed since its group was optimized.
 */
public class CampaignExecuteNowVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String campaignId;

    public String campaignName;

    public Date executionDate;

    public String executionStatus;

    public boolean isGroupOptimized;

    public boolean isModified;

    public Date lastOptimizationDate;

    public String modifiedByName;

    public Date modifiedDate;
}
