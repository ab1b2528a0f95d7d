package com.ralnoro.bicommon.admin.services.client;

public class ServerProcessOptions {
	private boolean lasrConnection;
	private Object dataServerOptions;

	public boolean getLasrConnection() {
		return lasrConnection;
	}

	public Object getDataServerOptions() {
		return dataServerOptions;
	}

}
