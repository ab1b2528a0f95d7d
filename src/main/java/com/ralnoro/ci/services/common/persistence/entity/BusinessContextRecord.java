/*
 * Gives typed access to a business context's properties, which are stored in the inherited
 * ValueContainer map. Each getter and setter reads or writes one fixed property key.
 * ValueContainer keeps insertion order, so the properties appear in the order they were first set,
 * not in the order of these methods.
 */
package com.ralnoro.ci.services.common.persistence.entity;

import com.ralnoro.ci.services.common.persistence.ValueContainer;

import java.util.Date;

/**
 * The stored form of a business context: its properties by name, among them its id (uid), name, type,
 * root data folder and who made and changed it when.
 */
public class BusinessContextRecord extends ValueContainer {

	private static final long serialVersionUID = 1L;

	public String getUid() {
		// An unset property returns null. The cast throws ClassCastException if a non-String was
		// stored under this key, for example through setProperty or setProperties.
		return (String) getProperty("uid");
	}

	public void setUid(String uid) {
		setProperty("uid", uid);
	}

	public String getName() {
		return (String) getProperty("name");
	}

	public void setName(String name) {
		setProperty("name", name);
	}

	public String getBcType() {
		return (String) getProperty("bcType");
	}

	public void setBcType(String bcType) {
		setProperty("bcType", bcType);
	}

	public String getRootDataFolderPath() {
		return (String) getProperty("rootDataFolderPath");
	}

	public void setRootDataFolderPath(String rootDataFolderPath) {
		setProperty("rootDataFolderPath", rootDataFolderPath);
	}

	public String getCreatedBy() {
		return (String) getProperty("createdBy");
	}

	public void setCreatedBy(String createdBy) {
		setProperty("createdBy", createdBy);
	}

	public Date getCreatedDate() {
		// The same casting rule holds here: the stored value must be a java.util.Date or null.
		return (Date) getProperty("createdDate");
	}

	public void setCreatedDate(Date createdDate) {
		setProperty("createdDate", createdDate);
	}

	public String getWhoModified() {
		return (String) getProperty("whoModified");
	}

	public void setWhoModified(String whoModified) {
		setProperty("whoModified", whoModified);
	}

	public Date getDateModified() {
		return (Date) getProperty("dateModified");
	}

	public void setDateModified(Date dateModified) {
		setProperty("dateModified", dateModified);
	}
}
