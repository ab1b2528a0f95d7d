/*
 * Plain bean describing one entry in the campaign folder browser; FolderAction.toFileItemDO fills
 * it from a FolderDO and its toXML serialises it with XStream, so each field name becomes an XML
 * element name.
 */
package com.ralnoro.analytics.crm.web.campaign;

import java.util.Date;

public class FileItemDO {
	
	private String name;
	
	private String parentFolder;
	
	private Date dateModified;
	
	private String owner;
	
	private String fullPathName;
	
	private String type;
	
	public FileItemDO() {};
	
	/**
	 * Sets only the name; every other field stays null.
	 */
	public FileItemDO(String in) {
		this.name=in;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String in) {
		this.name = in;
	}
	
	public String getOwner() {
		return owner;
	}

	public void setOwner(String in) {
		this.owner = in;
	}
	
	public String getFullPathName() {
		return fullPathName;
	}

	public void setFullPathName(String in) {
		this.fullPathName = in;
	}


	public String getParentFolder() {
		return parentFolder;
	}

	public void setParentFolder(String in) {
		this.parentFolder = in;
	}

	public Date getDateModified() {
		return dateModified;
	}

	public void setDateModified(Date in) {
		this.dateModified = in;
	}
	
	public String getType() {
		return type;
	}

	public void setType(String in) {
		this.type = in;
	}

	
	/**
	 * Returns just the name, which may be null.
	 */
	public String toString () {
		return getName();
	}

}
