package com.ralnoro.bicommon.admin.services.client;

public class DBMSOptionsDatasource {
	private Object libref;
	private Object dBMSType;
	private Object libnameOptions;
	private Object dataSource;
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

	public Object getDataSource() {
		return dataSource;
	}

	public Object getUserid() {
		return userid;
	}

	public Object getPassword() {
		return password;
	}

}
