/*
 * Holds the fields that every job type shares: its identity (id, name, description), where it is
 * filed (folder id and path), the code it runs with a checksum, and how it runs (job type, whether
 * to wait on submit, a maximum execution time, a server context name). The fields are protected,
 * so subclasses and classes in the same package can read them directly. Each accessor reads or
 * writes a single field, and nothing is checked or derived.
 */
package com.ralnoro.bicommon.admin.services.client;

public class DAJob {
	protected int jobType;
	protected int openErrorCode;
	protected String name;
	protected String folderID;
	protected String folderPath;
	protected String id;
	protected String code;
	/**
	 * Stored beside code but never derived from it. setCode leaves this value unchanged, so a
	 * caller that replaces the code must also set the checksum.
	 */
	protected String codeChecksum;
	/**
	 * Starts as false and the maximum execution time as 0 until set. No unit or range is applied
	 * here.
	 */
	protected boolean waitOnSubmit;
	protected long maxExecutionTime;
	protected String serverContextName;
	protected String description;
	protected int previewType;

	public void setJobType(int jobType) {
		this.jobType = jobType;
	}

	public void setOpenErrorCode(int openErrorCode) {
		this.openErrorCode = openErrorCode;
	}

	public int getJobType() {
		return jobType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFolderID() {
		return folderID;
	}

	public void setFolderID(String folderID) {
		this.folderID = folderID;
	}

	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	public String getCodeChecksum() {
		return codeChecksum;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCodeChecksum(String codeChecksum) {
		this.codeChecksum = codeChecksum;
	}

	public String getServerContextName() {
		return serverContextName;
	}

	public boolean isWaitOnSubmit() {
		return waitOnSubmit;
	}

	public long getMaxExecutionTime() {
		return maxExecutionTime;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public void setWaitOnSubmit(boolean waitOnSubmit) {
		this.waitOnSubmit = waitOnSubmit;
	}

	public void setMaxExecutionTime(long maxExecutionTime) {
		this.maxExecutionTime = maxExecutionTime;
	}

	public int getPreviewType() {
		return previewType;
	}

	public void setServerContextName(String serverContextName) {
		this.serverContextName = serverContextName;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
