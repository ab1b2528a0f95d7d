/*
 * A mutable description of a source table. It holds its names (display name, SAS table name,
 * alias), its library as an object, id, name and path, its columns, engine, tag, status,
 * load-on-start options, quoting and case flags, and size and time statistics. The fields declared
 * first are protected, so subclasses and same-package classes can read them directly. The later
 * ones (times, counts, path, library name) are private. Setters store references without copying.
 */
package com.ralnoro.bicommon.admin.services.client;

import java.util.List;

public class SourceTable {
	protected String libraryPath;
	protected String name;
	protected String description;
	protected String sasTableName;
	/**
	 * Null until set. A fresh LoadOnStartOptions starts with status missing and method all.
	 */
	protected LoadOnStartOptions loadOnStartOptions;
	/**
	 * The list passed to setAllColumns is kept as is, so later changes made by the caller show
	 * through getAllColumns.
	 */
	protected List<TableColumn> allColumns;
	protected boolean caseProperty;
	protected boolean specialChars;
	protected String engine;
	/**
	 * The library object, libraryID, libraryPath and libraryName are set independently. Setting
	 * one never updates the others, so callers must keep them consistent.
	 */
	protected DALibrary library;
	protected String tag;
	protected String status;
	protected boolean isQuoted;
	protected String id;
	protected String libraryID;
	protected String alias;

	public String getId() {
		return id;
	}

	public String getSasTableName() {
		return sasTableName;
	}

	public String getLibraryID() {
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

	public void setLibrary(DALibrary library) {
		this.library = library;
	}

	public String getName() {
		return name;
	}

	public DALibrary getLibrary() {
		return library;
	}

	public String getLibraryPath() {
		return libraryPath;
	}

	public boolean getSpecialChars() {
		return specialChars;
	}

	public boolean isQuoted() {
		return isQuoted;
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

	public String getAlias() {
		return alias;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Numeric here, while LASRConnection keeps its times as strings. Moving a value between them
	 * needs a conversion.
	 */
	private double createTime;

	public double getCreateTime() {
		return createTime;
	}

	public void setCreateTime(double createTime) {
		this.createTime = createTime;
	}
	private double modTime;

	public double getModTime() {
		return modTime;
	}

	public void setModTime(double modTime) {
		this.modTime = modTime;
	}
	/**
	 * Kept as Object, like the counts in LASRTableStatus, so the stored type is the caller's
	 * choice and readers must cast.
	 */
	private Object nrecs;

	public Object getNrecs() {
		return nrecs;
	}

	public void setNrecs(Object nrecs) {
		this.nrecs = nrecs;
	}
	private Object nvars;

	public Object getNvars() {
		return nvars;
	}

	public void setNvars(Object nvars) {
		this.nvars = nvars;
	}
	private String path;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setLibraryID(String libraryID) {
		this.libraryID = libraryID;
	}

	public void setId(String id) {
		this.id = id;
	}

	private String libraryName;

	public String getLibraryName() {
		return libraryName;
	}

	public void setLibraryName(String libraryName) {
		this.libraryName = libraryName;
	}
}
