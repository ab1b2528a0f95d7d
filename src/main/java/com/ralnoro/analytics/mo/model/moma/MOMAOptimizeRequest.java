package com.ralnoro.analytics.mo.model.moma;

import com.ralnoro.analytics.crm.security.client.SID;

import java.io.Serializable;

/**
 * The CRM server's request to optimize a campaign group: the campaign group, the sign-in of the
 * user asking (whose key is authenticated first) and whether held locks may be broken.
 */
public class MOMAOptimizeRequest implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String campaignGroupId;
    private SID sid;
    private String userId;
    private boolean breakLocks;

    public String getCampaignGroupId()
    {
        return campaignGroupId;
    }

    public SID getSid()
    {
        return sid;
    }

    public String getUserId()
    {
        return userId;
    }

    public boolean getBreakLocks()
    {
        return breakLocks;
    }
}
