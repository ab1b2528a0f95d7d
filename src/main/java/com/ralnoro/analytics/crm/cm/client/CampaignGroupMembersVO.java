/*
 * Carries a campaign group's member campaigns, whether its schedule was sent, and its member
 * count.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.List;

public class CampaignGroupMembersVO extends BaseVO{
    
    public List<CampaignConciseVO> campaigns;

    public boolean isCampaignGroupScheduleSent;

    // Number of members of the group
    public int usageCount;
}
