package com.ralnoro.bicommon.admin.services.client;

import com.ralnoro.metadata.remote.PhysicalTable;

public class LASRConnectInfo {
	private Object host;
	private Object port;
	private Object serverTag;
	private Object table;

	public LASRConnectInfo() {
	}

	public Object getHost() {
		return host;
	}

	public Object getPort() {
		return port;
	}

	public Object getServerTag() {
		return serverTag;
	}

	public Object getTable() {
		return table;
	}

}
