package com.ralnoro.analytics.mo.model.moma;

import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;

import java.io.Serializable;

/**
 * The CRM server's message that a campaign group was created (new) or deleted: the campaign
 * group, its business context and the user (with the encoded password) it was done for.
 */
public class MOMAOptimizationGroupMessage implements MOMAMessage
{
    private static final long serialVersionUID = 1L;

    private CampaignGroupDO campaignGroup;
    private BusinessContext businessContext;
    private String userId;
    private String encodedPassword;
    private boolean newCampaignGroup;
    private boolean deleted;

    public CampaignGroupDO getCampaignGroup()
    {
        return campaignGroup;
    }

    public BusinessContext getBusinessContext()
    {
        return businessContext;
    }

    public String getUserId()
    {
        return userId;
    }

    public String getEncodedPassword()
    {
        return encodedPassword;
    }

    public boolean isNew()
    {
        return newCampaignGroup;
    }

    public boolean isDeleted()
    {
        return deleted;
    }
}
