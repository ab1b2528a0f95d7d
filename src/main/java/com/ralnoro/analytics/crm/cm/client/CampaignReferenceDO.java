/*
 * Reference to a campaign that fixes the reference type to "campaign" and adds a code, which is
 * set only through setCode.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.CIReferenceDO;

/**
 * Reference Data Object with detailed campaign information.
 */
public class CampaignReferenceDO extends CIReferenceDO
{
	private static final long serialVersionUID = 1L;

	private String _code;

	public CampaignReferenceDO(String id, String name, String folder)
	{
		super(id, "campaign", name, folder);
	}

	public CampaignReferenceDO(CampaignDO campaign)
	{
		// campaign and its folder must not be null; the folder is passed as its full path name,
		// and the code stays unset.
		this(campaign.getId(), campaign.getName(), campaign.getFolder().getFullPathName());
	}

	public String getCode()
	{
		return _code;
	}

	public void setCode(String code)
	{
		this._code = code;
	}
}
