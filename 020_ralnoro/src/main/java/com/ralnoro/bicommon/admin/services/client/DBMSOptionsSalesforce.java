package com.ralnoro.bicommon.admin.services.client;

public class DBMSOptionsSalesforce {
	private String dBMSType;
	private String libref;
	private String libnameOptions;
	private String dataSource;
	private String schema;
	private String userid;
	private String password;

	public DBMSOptionsSalesforce() {
	}

	public void setDBMSType(String dBMSType) {
		this.dBMSType = dBMSType;
	}

	public String getLibref() {
		return libref;
	}

	public String getDBMSType() {
		return dBMSType;
	}

	public String getLibnameOptions() {
		return libnameOptions;
	}

	public String getDataSource() {
		return dataSource;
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
