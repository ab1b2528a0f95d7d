package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.SharableDefinitionVO;

/**
 * Represents a Campaign Group Definition item for lightweight display purposes (in dropdown etc.)
 */
public class CampaignGroupDefinitionConciseVO extends SharableDefinitionVO {
    {
        // Same objectType as CampaignGroupDefinitionVO; the concise and full forms share it.
        objectType = "campaignGroupDefinition";
    }

    /**
     * Owner of the campaign group definition
     */
    public String owner;

    /**
     * Identifies whether this is an 'optimization' campaign group definition
     */
    public boolean optimizationGroup;
}
