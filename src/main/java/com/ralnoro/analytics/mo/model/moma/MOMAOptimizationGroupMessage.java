package com.ralnoro.analytics.mo.model.moma;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.security.client.SID;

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
    private SID sid;

    /** A message about the group: an update of an existing one, or a new one; and whether it was deleted. */
    public MOMAOptimizationGroupMessage(CampaignGroupDO campaignGroup, boolean isUpdate, boolean isDelete)
    {
        this.campaignGroup = campaignGroup;
        this.newCampaignGroup = !isUpdate;
        this.deleted = isDelete;
    }

    public void setBusinessContext(BusinessContextDO bc)
    {
        businessContext = (bc == null) ? null : new BusinessContext(bc.getName(), bc.getDescription());
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setEncodedPassword(String encodedPassword)
    {
        this.encodedPassword = encodedPassword;
    }

    /** The session of the user the group was created or deleted for. */
    public void setSid(SID sid)
    {
        this.sid = sid;
    }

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
