package com.ralnoro.bicommon.admin.services.client;

import com.ralnoro.metadata.remote.PhysicalTable;

public class LASRConnectInfo {
	private String host;
	private String port;
	private String serverTag;
	private String table;

	public LASRConnectInfo() {
	}

	public String getHost() {
		return host;
	}

	public String getPort() {
		return port;
	}

	public String getServerTag() {
		return serverTag;
	}

	public String getTable() {
		return table;
	}

}
