package com.ralnoro.ci.services.common.persistence.entity;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class BusinessContextRecord {
	private String name;
	private String rootDataFolderPath;
	private String createdBy;
	private String whoModified;
	private Date dateModified;
	private Date createdDate;
	private Map<String,Object> properties;
	private String bcType;
	private Object uid;
	private List<String> propertyNames;

	public String getName() {
		return name;
	}

	public Object getUid() {
		return uid;
	}

	public String getRootDataFolderPath() {
		return rootDataFolderPath;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRootDataFolderPath(String rootDataFolderPath) {
		this.rootDataFolderPath = rootDataFolderPath;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public void setWhoModified(String whoModified) {
		this.whoModified = whoModified;
	}

	public void setDateModified(Date dateModified) {
		this.dateModified = dateModified;
	}

	public void setCreatedDate(Date createdDate) {
		this.createdDate = createdDate;
	}

	public void setProperties(Map<String,Object> properties) {
		this.properties = properties;
	}

	public List<String> getPropertyNames() {
		return propertyNames;
	}

	public void setBcType(String bcType) {
		this.bcType = bcType;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public Date getCreatedDate() {
		return createdDate;
	}

}
