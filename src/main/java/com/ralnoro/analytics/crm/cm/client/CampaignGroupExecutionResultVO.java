package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of a campaign group run, as the client gets it: whether the run succeeded, the status of
 * its optimization (null: none was run) and the status of each member campaign run, in run order.
 */
public class CampaignGroupExecutionResultVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public boolean executeSuccess;

    public String optimizationStatus;

    public List<String> campaignExecutionStatusList = new ArrayList<String>();
}
