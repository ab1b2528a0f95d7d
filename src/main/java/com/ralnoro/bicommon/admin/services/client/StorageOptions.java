package com.ralnoro.bicommon.admin.services.client;

public class StorageOptions {
	private String installLocation;
	private String dataServerHost;
	private int dataServerType;
	private String gridHost;
	private boolean replace;
	private String dataSourceLabel;
	private String outputFile;

	public int getDataServerType() {
		return dataServerType;
	}

	public String getGridHost() {
		return gridHost;
	}

	public boolean isReplace() {
		return replace;
	}

	public void setInstallLocation(String installLocation) {
		this.installLocation = installLocation;
	}

	public void setDataServerHost(String dataServerHost) {
		this.dataServerHost = dataServerHost;
	}

	public String getDataSourceLabel() {
		return dataSourceLabel;
	}

	public String getInstallLocation() {
		return installLocation;
	}

	public String getOutputFile() {
		return outputFile;
	}

	public String getDataServerHost() {
		return dataServerHost;
	}

}
