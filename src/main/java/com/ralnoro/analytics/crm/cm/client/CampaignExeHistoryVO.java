/*
 * Holds one row of a campaign's execution history in public fields: the campaign's id, name and
 * type, its run date and result, and its last optimization date.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.Date;

/**
 * One execution of a campaign in its history.
 */
public class CampaignExeHistoryVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String campaignID;

    public String name;

    public String type;

    public Date executionDate;

    public String executionResult;

    public Date lastOptimizationDate;
}
