package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;

/**
 * This is a decorator for the CampaignConciseInfoDO class that allows us to store
 * the relative folder path along with the DO itself.
 *
 */
public class CampaignConciseInfoDODecorator
{
	private CampaignConciseInfoDO ccInfoDO;
	private String relativeFolderPath;
	/**
	 * This edit flag is held beside the DO and is set only through setICanEdit.
	 */
	private boolean iCanEdit;

	/**
	 * @return Returns the ccInfoDO.
	 */
	public CampaignConciseInfoDO getCcInfoDO()
	{
		return this.ccInfoDO;
	}
	/**
	 * @param ccInfoDO The ccInfoDO to set.
	 */
	public void setCcInfoDO(CampaignConciseInfoDO ccInfoDO)
	{
		this.ccInfoDO = ccInfoDO;
	}
	/**
	 * @return Returns the relativeFolderPath.
	 */
	public String getRelativeFolderPath()
	{
		return this.relativeFolderPath;
	}
	/**
	 * @param relativeFolderPath The relativeFolderPath to set.
	 */
	public void setRelativeFolderPath(String relativeFolderPath)
	{
		this.relativeFolderPath = relativeFolderPath;
	}
	/**
	 * @return Returns the iCanEdit.
	 */
	public boolean isICanEdit()
	{
		return this.iCanEdit;
	}
	/**
	 * Both accessor names return the same field, so either bean property name resolves to it.
	 */
	public boolean getICanEdit()
	{
		return this.iCanEdit;
	}
	/**
	 * @param value The iCanEdit to set.
	 */
	public void setICanEdit(boolean value)
	{
		this.iCanEdit = value;
	}
}
