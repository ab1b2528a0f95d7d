package com.ralnoro.bicommon.admin.services.client;

public class TargetTable extends SourceTable {
	private String folderId;
	private String updateTableCodeChecksum;
	private String folderPath;
	private boolean useView;

	public String getFolderId() {
		return folderId;
	}

	public void setFolderId(String folderId) {
		this.folderId = folderId;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUpdateTableCodeChecksum(String updateTableCodeChecksum) {
		this.updateTableCodeChecksum = updateTableCodeChecksum;
	}

	public boolean getUseView() {
		return useView;
	}


	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}
	private String stringCreateTime;

	public String getStringCreateTime() {
		return stringCreateTime;
	}

	public void setStringCreateTime(String stringCreateTime) {
		this.stringCreateTime = stringCreateTime;
	}
	private String stringModTime;

	public String getStringModTime() {
		return stringModTime;
	}

	public void setStringModTime(String stringModTime) {
		this.stringModTime = stringModTime;
	}

	public String getUpdateTableCodeChecksum() {
		return updateTableCodeChecksum;
	}
}
