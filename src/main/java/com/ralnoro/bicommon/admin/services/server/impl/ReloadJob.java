/*
 * Holds what a reload job needs: the LASR server and the tables to load, plus the server context
 * name, which is kept in a field inherited from DAJob.
 */
package com.ralnoro.bicommon.admin.services.server.impl;

import com.ralnoro.bicommon.admin.services.client.DAJob;
import com.ralnoro.bicommon.admin.services.client.LASRServer;
import com.ralnoro.bicommon.admin.services.client.SourceTable;
import java.util.ArrayList;
import java.util.List;

/**
 * The job that loads a LASR server's load-on-start tables again, run in the server context given.
 */
public class ReloadJob extends DAJob {
	private List<SourceTable> tablesToLoad;
	private LASRServer lasrServer;

	/**
	 * Leaves the server, the table list and the context name unset, so the getters return null
	 * until something else fills them.
	 */
	public ReloadJob() {
	}

	public ReloadJob(LASRServer lasrServer, List<SourceTable> tablesToLoad, String serverContextName) {
		this.lasrServer = lasrServer;
		// Keeps the caller's own list rather than a copy, so later changes to it show through
		// getTablesToLoad.
		this.tablesToLoad = tablesToLoad;
		this.serverContextName = serverContextName;
	}

	public List<SourceTable> getTablesToLoad() {
		return tablesToLoad;
	}

	public LASRServer getLasrServer() {
		return lasrServer;
	}
}
