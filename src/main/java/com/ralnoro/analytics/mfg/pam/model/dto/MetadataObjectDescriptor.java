/*
 * Describes a stored metadata object by its name, database id, sharing flag and author.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import com.ralnoro.analytics.mfg.pam.dc.util.DCUtil;

public class MetadataObjectDescriptor {
	  private String author;
	  private boolean shared;
	  private String databaseId;
	  private String name;
	  
	public MetadataObjectDescriptor(boolean shared, String databaseId,
			String name, String owner) {
		this.shared = shared;
		this.databaseId = databaseId;
		this.name = name;
		// A null or zero-length owner is replaced by DCUtil.getUnknownUserName(); setAuthor does
		// not apply this fallback and stores whatever it is given.
		this.author = (owner == null || owner.length() == 0)?DCUtil.getUnknownUserName():owner;		
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getAuthor() {
		return author;
	}
	public boolean isShared() {
		return shared;
	}
	public String getDatabaseId() {
		return databaseId;
	}
	public String getName() {
		return name;
	}

}
