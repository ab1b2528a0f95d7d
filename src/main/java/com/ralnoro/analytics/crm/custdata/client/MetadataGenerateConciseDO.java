package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;

/**
 * Concise information of a metadata generation definition: the fields that MetadataGenerateDO
 * names for its concise form (folder name, information map name, whether it is scheduled).
 */
public class MetadataGenerateConciseDO extends CIConciseInfoDO
{
	private static final long serialVersionUID = 1L;

	private String _folderName;
	private String _infoMapName;
	private boolean _scheduled;

	public MetadataGenerateConciseDO()
	{
		setType("metadataGeneration");
	}

	public String getFolderName() { return _folderName; }
	public void setFolderName(String folderName) { _folderName = folderName; }

	public String getInfoMapName() { return _infoMapName; }
	public void setInfoMapName(String infoMapName) { _infoMapName = infoMapName; }

	public boolean isScheduled() { return _scheduled; }
	public void setScheduled(boolean scheduled) { _scheduled = scheduled; }
	public void setScheduled(Boolean scheduled) { _scheduled = scheduled != null && scheduled.booleanValue(); }
}
