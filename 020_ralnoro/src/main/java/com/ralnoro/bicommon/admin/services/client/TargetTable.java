package com.ralnoro.bicommon.admin.services.client;

public class TargetTable extends SourceTable {
	private String folderId;
	private String updateTableCodeChecksum;
	private String folderPath;
	private Object useView;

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

	public Object getUseView() {
		return useView;
	}

}
