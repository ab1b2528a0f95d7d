package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseVO;

import java.util.List;

/**
 * How often a campaign's treatments are used by treatment campaign sets, and those sets.
 */
public class TreatmentCampaignUsageVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public int usageCount;

    public List<TreatmentCampaignSetConciseVO> referencingObjects;
}
