/*
 * Result bean for creating a version under a project group: a success flag, the new version's
 * metadata and the project name.
 */
package com.ralnoro.modelmanager.domain;

import java.io.Serializable;

public class CreateMultiVersionUnderProjectGroupResultDTO implements Serializable
{
	private static final long	serialVersionUID	= -7277234024394608582L;
	/**
	 * Defaults to false, and the other fields to null, until the setters run, so a fresh instance
	 * reads as a failure.
	 */
	private boolean				success;
	private MetadataDTO			versionMetadataDTO;
	private String				projectName;

	public boolean isSuccess()
	{
		return success;
	}

	public void setSuccess(boolean success)
	{
		this.success = success;
	}

	public MetadataDTO getVersionMetadataDTO()
	{
		return versionMetadataDTO;
	}

	public void setVersionMetadataDTO(MetadataDTO versionMetadataDTO)
	{
		this.versionMetadataDTO = versionMetadataDTO;
	}

	public String getProjectName()
	{
		return projectName;
	}

	public void setProjectName(String projectName)
	{
		this.projectName = projectName;
	}
}
