/*
 * Options for loading or unloading a table, and held by both DALoadJob and DAUnloadJob. They cover
 * the source and target tables, a numeric data source type, the source library with its id, a data
 * source id and location, DBMS and Twitter options, and a LASR connection. No method here reads
 * dataSourceType, so nothing in this class chooses which source settings apply.
 */
package com.ralnoro.bicommon.admin.services.client;

public class LoadOptions {
	private TargetTable targetTable;
	private SourceTable sourceTable;
	private int dataSourceType;
	/**
	 * Stored separately from dataSourceLibraryID. Setting one leaves the other unchanged.
	 */
	private DALibrary library;
	private TwitterOptions twitterOptions;
	/**
	 * Declared as the base DBMSOptions type, so an instance of a subclass such as Teradata,
	 * Vertica or Salesforce can sit here. A reader that needs the server, schema or port must cast
	 * to that subclass.
	 */
	private DBMSOptions dbmsOptions;
	private String dataSourceLibraryID;
	private LASRConnection connection;

	public TargetTable getTargetTable() {
		return targetTable;
	}

	public SourceTable getSourceTable() {
		return sourceTable;
	}

	public int getDataSourceType() {
		return dataSourceType;
	}

	public DALibrary getLibrary() {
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

	public DBMSOptions getDbmsOptions() {
		return dbmsOptions;
	}

	public String getDataSourceLibraryID() {
		return dataSourceLibraryID;
	}

	public LASRConnection getConnection() {
		return connection;
	}

	private String dataSourceID;
	private String dataSourceLocation;

	public String getDataSourceID() {
		return dataSourceID;
	}

	public void setDataSourceID(String dataSourceID) {
		this.dataSourceID = dataSourceID;
	}

	public void setDataSourceLibraryID(String dataSourceLibraryID) {
		this.dataSourceLibraryID = dataSourceLibraryID;
	}

	public String getDataSourceLocation() {
		return dataSourceLocation;
	}

	public void setDataSourceLocation(String dataSourceLocation) {
		this.dataSourceLocation = dataSourceLocation;
	}

	public void setLibrary(DALibrary library) {
		this.library = library;
	}
}
