package com.ralnoro.bicommon.admin.services.client;

public class LoadOptions {
	private TargetTable targetTable;
	private SourceTable sourceTable;
	private Object dataSourceType;
	private Object library;
	private TwitterOptions twitterOptions;
	private Object dbmsOptions;
	private String dataSourceLibraryID;
	private LASRConnection connection;

	public TargetTable getTargetTable() {
		return targetTable;
	}

	public SourceTable getSourceTable() {
		return sourceTable;
	}

	public Object getDataSourceType() {
		return dataSourceType;
	}

	public Object getLibrary() {
		return library;
	}

	public void setTargetTable(TargetTable targetTable) {
		this.targetTable = targetTable;
	}

	public void setSourceTable(SourceTable sourceTable) {
		this.sourceTable = sourceTable;
	}

	public TwitterOptions getTwitterOptions() {
		return twitterOptions;
	}

	public Object getDbmsOptions() {
		return dbmsOptions;
	}

	public String getDataSourceLibraryID() {
		return dataSourceLibraryID;
	}

	public LASRConnection getConnection() {
		return connection;
	}

}
