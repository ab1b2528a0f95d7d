package com.ralnoro.bicommon.admin.services.server.impl;

import com.ralnoro.bicommon.admin.services.client.LASRServer;
import com.ralnoro.bicommon.admin.services.client.SourceTable;
import java.util.ArrayList;
import java.util.List;

public class ReloadJob {
	private int jobType;
	private List<SourceTable> tablesToLoad;
	private LASRServer lasrServer;

	public ReloadJob() {
	}

	public List<SourceTable> getTablesToLoad() {
		return tablesToLoad;
	}

	public LASRServer getLasrServer() {
		return lasrServer;
	}

	public void setJobType(int jobType) {
		this.jobType = jobType;
	}

}
