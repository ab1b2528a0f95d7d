package com.ralnoro.bicommon.admin.services.client;

public class DBMSOptionsDatasource {
	private String libref;
	private String dBMSType;
	private String libnameOptions;
	private String dataSource;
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

	public String getDataSource() {
		return dataSource;
	}

	public String getUserid() {
		return userid;
	}

	public String getPassword() {
		return password;
	}

}
