package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Request to run a campaign group, as the client sends it: the group, whether to optimize it,
 * and the ids of the member campaigns to run (empty: the group chooses them).
 */
public class CampaignGroupExecutionRequestVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public String campaignGroupId;

    public boolean runOptimization;

    public List<String> campaignIDList = new ArrayList<String>();
}
