package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseVO;

import java.util.List;

/**
 * A treatment campaign set with the campaigns that are its members and the campaigns that refer to
 * it.
 */
public class TreatmentCampaignSetBundleVO extends BaseVO {

    private static final long serialVersionUID = 1L;

    public TreatmentCampaignSetVO treatmentCampaignSet;
    public List<CampaignConciseVO> memberCampaigns;
    public List<CampaignConciseVO> referencingCampaigns;
}
