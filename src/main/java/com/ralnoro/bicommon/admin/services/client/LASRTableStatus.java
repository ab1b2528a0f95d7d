/*
 * Status of one table: its SAS and LASR names, a numeric status, creation and modification times
 * as doubles, variable and record counts, and its owner.
 */
package com.ralnoro.bicommon.admin.services.client;

public class LASRTableStatus {
	private String sasTableName;
	private int status;
	private String lasrTableName;
	/**
	 * Held as a double with no conversion. The value set is the value returned.
	 */
	private double creationTime;
	private double modificationTime;
	/**
	 * The counts are kept as Object, so the caller decides which numeric type is stored. Readers
	 * must check or cast what they get back.
	 */
	private Object nvars;
	private Object nrecs;
	private String owner;

	public void setSasTableName(String sasTableName) {
		this.sasTableName = sasTableName;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setLasrTableName(String lasrTableName) {
		this.lasrTableName = lasrTableName;
	}

	public void setCreationTime(double creationTime) {
		this.creationTime = creationTime;
	}

	public void setModificationTime(double modificationTime) {
		this.modificationTime = modificationTime;
	}

	public void setNvars(Object nvars) {
		this.nvars = nvars;
	}

	public void setNrecs(Object nrecs) {
		this.nrecs = nrecs;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getSasTableName() {
		return sasTableName;
	}

	public int getStatus() {
		return status;
	}

	public double getCreationTime() {
		return creationTime;
	}

	public double getModificationTime() {
		return modificationTime;
	}

	public Object getNrecs() {
		return nrecs;
	}

	public Object getNvars() {
		return nvars;
	}

}
