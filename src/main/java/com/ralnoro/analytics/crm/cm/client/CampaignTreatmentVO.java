package com.ralnoro.analytics.crm.cm.client;

import java.util.List;

/**
 * A treatment of a campaign's treatment universe as the campaign's treatment view shows it: the
 * treatment with the values of its custom details.
 */
public class CampaignTreatmentVO extends TreatmentVO {

    private static final long serialVersionUID = 1L;

    public List<PromptValueVO> promptValues;
}
