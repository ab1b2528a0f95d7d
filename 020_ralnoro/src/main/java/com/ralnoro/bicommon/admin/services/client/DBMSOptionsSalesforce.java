package com.ralnoro.bicommon.admin.services.client;

public class DBMSOptionsSalesforce {
	private String dBMSType;
	private Object libref;
	private Object libnameOptions;
	private Object dataSource;
	private Object schema;
	private Object userid;
	private Object password;

	public DBMSOptionsSalesforce() {
	}

	public void setDBMSType(String dBMSType) {
		this.dBMSType = dBMSType;
	}

	public Object getLibref() {
		return libref;
	}

	public String getDBMSType() {
		return dBMSType;
	}

	public Object getLibnameOptions() {
		return libnameOptions;
	}

	public Object getDataSource() {
		return dataSource;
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
