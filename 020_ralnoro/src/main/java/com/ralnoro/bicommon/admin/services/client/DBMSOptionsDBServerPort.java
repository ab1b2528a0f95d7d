package com.ralnoro.bicommon.admin.services.client;

public class DBMSOptionsDBServerPort {
	private String libref;
	private String dBMSType;
	private String libnameOptions;
	private String server;
	private String database;
	private String port;
	private String userid;
	private String password;

	public String getLibref() {
		return libref;
	}

	public String getDBMSType() {
		return dBMSType;
	}

	public String getLibnameOptions() {
		return libnameOptions;
	}

	public String getServer() {
		return server;
	}

	public String getDatabase() {
		return database;
	}

	public String getPort() {
		return port;
	}

	public String getUserid() {
		return userid;
	}

	public String getPassword() {
		return password;
	}

}
