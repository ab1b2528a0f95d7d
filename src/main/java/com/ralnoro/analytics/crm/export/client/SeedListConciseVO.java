/*
 * Public-field summary of a seed list, filled by SeedListConciseInfoDO.toConciseVO, which sets
 * every field except icon.
 */
package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;

import java.util.Date;

/**
 * A concise version of SeedListVO.
 */
public class SeedListConciseVO extends BaseVO {

	public String id;
	public String name;
	public String description;
	/**
	 * Stays null unless toConciseVO gets both a root folder path and a folder.
	 */
	public FolderVO folder;
	public Date dateModified;
	public String whoModified;
	public Object icon;

	/**
	 * Creates an empty object.
	 */
	public SeedListConciseVO() {
	}
}
