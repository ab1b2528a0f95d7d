package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

/**
 * A campaign's optimization settings as the client edits them (the root of OptimizationSettingsVO
 * for a campaign): the campaign, its group, its limits and its communications.
 */
public class CampaignOptimizationSettingsVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String id;
    public String name;
    public String code;
    public String description;
    public String parentGroupName;
    public double minBudget;
    public double maxBudget;
    public int minNumOffers;
    public int maxNumOffers;
    public int maxNumContacts;
    public List<CommOptimizationSettingsVO> communications;
}
