/*
 * Carries the options a caller sets to select history records: broad flags for all, deleted or
 * deletable entries, optional narrowing by project or version id, and a database info object. The
 * project and version setters raise their flag and store the id together.
 */
package com.ralnoro.modelmanager.domain;

import com.ralnoro.analytics.modelmanager.dto.IndbInfoDTO;

import java.io.Serializable;

public class MMHistoryFilter implements Serializable {
	private static final long serialVersionUID = 41L;
	private boolean getAll;  // this is for client tool
	private boolean getDeleted; // this is for client tool
	private boolean getDeletable; // this is for client tool
	private String projectUuid;
	private boolean getByProject;
	private String versionUuid;
	private boolean getByVersion;
	private IndbInfoDTO dbInfo; // for publish model request in one database

	/**
	 * Returns to the select-all state by raising getAll and lowering the project and version
	 * flags. The stored ids, the deleted and deletable flags and dbInfo stay as they were.
	 */
	public void reset() {
		getAll = true;
		getByProject = false;
		getByVersion = false;
	}

	public boolean isGetAll() {
		return getAll;
	}
	public void setGetAll(boolean getAll) {
		this.getAll = getAll;
	}
	public boolean isGetDeletable() {
		return getDeletable;
	}
	public void setGetDeletable(boolean getDeletable) {
		this.getDeletable = getDeletable;
	}
	public boolean isGetDeleted() {
		return getDeleted;
	}
	public void setGetDeleted(boolean getDeleted) {
		this.getDeleted = getDeleted;
	}
	public String getProjectUuid() {
		return projectUuid;
	}
	public boolean isGetByProject() {
		return getByProject;
	}
	/**
	 * No setter lowers this flag again; only reset does.
	 */
	public void setGetByProject(String projectUuid) {
		this.getByProject = true;
		this.projectUuid = projectUuid;
	}
	public String getVersionUuid() {
		return versionUuid;
	}
	public boolean isGetByVersion() {
		return getByVersion;
	}
	public void setGetByVersion(String versionUuid) {
		this.getByVersion = true;
		this.versionUuid = versionUuid;
	}

	public IndbInfoDTO getDbInfo() {
		return dbInfo;
	}

	public void setDbInfo(IndbInfoDTO dbInfo) {
		this.dbInfo = dbInfo;
	}
}
