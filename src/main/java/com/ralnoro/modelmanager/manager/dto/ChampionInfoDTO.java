package com.ralnoro.modelmanager.manager.dto;

import com.ralnoro.modelmanager.domain.ModelDTO;
import com.ralnoro.modelmanager.domain.ProjectDTO;
import com.ralnoro.modelmanager.domain.VersionDTO;

import java.io.Serializable;

/** 
  *  This class wraps all the DTO of  a champion model (Project,Version,Model).
 */

public class ChampionInfoDTO implements Serializable
{
	
	/**
	 * Fixed at 1 so serialized instances stay compatible; change it only when the field layout
	 * changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * To store the ProjectDTO.
	 */
	public ProjectDTO projectDTO;

	/**
	 * To store the VersionDTO.
	 */
	public VersionDTO versionDTO;

	/**
	 * To store the ModelDTO.
	 */
	public ModelDTO modelDTO;

}
