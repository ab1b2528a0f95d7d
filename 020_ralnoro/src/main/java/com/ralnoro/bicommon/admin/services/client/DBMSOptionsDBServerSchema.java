package com.ralnoro.bicommon.admin.services.client;

public class DBMSOptionsDBServerSchema {
	private String libref;
	private String dBMSType;
	private String libnameOptions;
	private String database;
	private String server;
	private String schema;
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

	public String getDatabase() {
		return database;
	}

	public String getServer() {
		return server;
	}

	public String getSchema() {
		return schema;
	}

	public String getUserid() {
		return userid;
	}

	public String getPassword() {
		return password;
	}

}
