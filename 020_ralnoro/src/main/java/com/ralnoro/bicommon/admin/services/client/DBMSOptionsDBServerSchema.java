package com.ralnoro.bicommon.admin.services.client;

public class DBMSOptionsDBServerSchema {
	private Object libref;
	private Object dBMSType;
	private Object libnameOptions;
	private Object database;
	private Object server;
	private Object schema;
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

	public Object getDatabase() {
		return database;
	}

	public Object getServer() {
		return server;
	}

	public Object getSchema() {
		return schema;
	}

	public Object getUserid() {
		return userid;
	}

	public Object getPassword() {
		return password;
	}

}
