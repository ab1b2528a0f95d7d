package com.ralnoro.bicommon.admin.services.client;

public class DBMSOptionsDBServerPort {
	private Object libref;
	private Object dBMSType;
	private Object libnameOptions;
	private Object server;
	private Object database;
	private Object port;
	private Object userid;
	private Object password;

	public Object getLibref() {
		return libref;
	}

	public Object getDBMSType() {
		return dBMSType;
	}

	public Object getLibnameOptions() {
		return libnameOptions;
	}

	public Object getServer() {
		return server;
	}

	public Object getDatabase() {
		return database;
	}

	public Object getPort() {
		return port;
	}

	public Object getUserid() {
		return userid;
	}

	public Object getPassword() {
		return password;
	}

}
