/*
 * Options for a server process job: a LASR connection, which can be set, and storage options for
 * the data server, which have a getter only.
 */
package com.ralnoro.bicommon.admin.services.client;

public class ServerProcessOptions {
	private LASRConnection lasrConnection;
	private StorageOptions dataServerOptions;

	public LASRConnection getLasrConnection() {
		return lasrConnection;
	}

	public StorageOptions getDataServerOptions() {
		return dataServerOptions;
	}

	public void setLasrConnection(LASRConnection lasrConnection) {
		this.lasrConnection = lasrConnection;
	}
}
