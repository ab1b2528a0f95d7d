package com.ralnoro.bicommon.admin.services.client;

import java.util.List;

public class SourceTable {
	protected String libraryPath;
	protected String name;
	protected String description;
	protected String sasTableName;
	protected LoadOnStartOptions loadOnStartOptions;
	protected List<TableColumn> allColumns;
	protected boolean caseProperty;
	protected boolean specialChars;
	protected String engine;
	protected Object library;
	protected String tag;
	protected String status;
	protected boolean isQuoted;
	protected String id;
	protected boolean libraryID;
	protected boolean quoted;
	protected Object alias;

	public String getId() {
		return id;
	}

	public String getSasTableName() {
		return sasTableName;
	}

	public boolean getLibraryID() {
		return libraryID;
	}

	public void setLibraryPath(String libraryPath) {
		this.libraryPath = libraryPath;
	}

	public List<TableColumn> getAllColumns() {
		return allColumns;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSasTableName(String sasTableName) {
		this.sasTableName = sasTableName;
	}

	public void setLoadOnStartOptions(LoadOnStartOptions loadOnStartOptions) {
		this.loadOnStartOptions = loadOnStartOptions;
	}

	public void setAllColumns(List<TableColumn> allColumns) {
		this.allColumns = allColumns;
	}

	public void setCaseProperty(boolean caseProperty) {
		this.caseProperty = caseProperty;
	}

	public void setSpecialChars(boolean specialChars) {
		this.specialChars = specialChars;
	}

	public void setEngine(String engine) {
		this.engine = engine;
	}

	public void setLibrary(Object library) {
		this.library = library;
	}

	public String getName() {
		return name;
	}

	public Object getLibrary() {
		return library;
	}

	public String getLibraryPath() {
		return libraryPath;
	}

	public boolean getSpecialChars() {
		return specialChars;
	}

	public boolean isQuoted() {
		return quoted;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public LoadOnStartOptions getLoadOnStartOptions() {
		return loadOnStartOptions;
	}

	public void setIsQuoted(boolean isQuoted) {
		this.isQuoted = isQuoted;
	}

	public Object getAlias() {
		return alias;
	}

	public String getDescription() {
		return description;
	}

}
