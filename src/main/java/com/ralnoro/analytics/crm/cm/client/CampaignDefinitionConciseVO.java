package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.SharableDefinitionVO;

/**
 * A campaign definition as the client lists it.
 */
public class CampaignDefinitionConciseVO extends SharableDefinitionVO {

    private static final long serialVersionUID = 1L;
}
