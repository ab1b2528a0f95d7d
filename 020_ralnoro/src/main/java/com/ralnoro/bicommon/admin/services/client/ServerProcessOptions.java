package com.ralnoro.bicommon.admin.services.client;

public class ServerProcessOptions {
	private LASRConnection lasrConnection;
	private Object dataServerOptions;

	public LASRConnection getLasrConnection() {
		return lasrConnection;
	}

	public Object getDataServerOptions() {
		return dataServerOptions;
	}

}
