/*
 * Holds the summary fields of one index row and fills them from a JDBC row or through setters.
 * getFullName joins library, dataset, an optional package and the name into the dotted key that
 * other classes query by.
 */
package com.ralnoro.analytics.fcmp.c_midtier.impl;

import com.ralnoro.analytics.fcmp.c_shared.SASCmpItemIndexData;
import com.ralnoro.analytics.risk.c_shared.util.SASDate;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class ISASCmpItemIndexData implements SASCmpItemIndexData {

	protected String _name = "";
	protected String _groupName = "";
	protected String _packageName = "";
	protected String _datasetShortName = "";
	protected String _libName = "";
	protected String _subType = "";
	protected String _description = "";
	protected String _indexKey = "";
	protected boolean _isCatalog = false;
	protected long _modDate = 0;
	protected String _interval = "";
	
	public ISASCmpItemIndexData() {
		
	}

	public ISASCmpItemIndexData(ResultSet row) throws SQLException {
	    loadSummaryData(row);
	}
	
	/**
	 * Reads the current row without moving the cursor. Each string column except Interval is
	 * trimmed, so a null in any of them throws NullPointerException. Interval is kept as read and
	 * may be null.
	 */
	public void loadSummaryData(ResultSet row) throws SQLException {
		_name = row.getString("Name").trim();
		_groupName = row.getString("Group").trim();
		_packageName = row.getString("Package").trim();
		_datasetShortName = row.getString("Dataset").trim();
		_libName = row.getString("Libname").trim();
		_subType = row.getString("SubType").trim();
		_description = row.getString("Label").trim();
		_indexKey = row.getString("Key").trim();
		// A Type of "catalog" in any case counts as a catalog entry.
		_isCatalog = row.getString("Type").trim().equalsIgnoreCase("CATALOG");
		_modDate = row.getLong("Timestamp");
		_interval = row.getString("Interval");
	}

	public String getCMPSubType() {
		return _subType;
	}

	public String getDatasetShortName() {
		return _datasetShortName;
	}

	public String getDescription() {
		return _description;
	}

	public String getFullName() {
		// The package appears only for the Function subtype. Library WORK, dataset FUNCS, package
		// P and name F1 give "WORK.FUNCS.P.F1"; another subtype gives "WORK.FUNCS.F1".
		return getLibraryName() + "." + getDatasetShortName() + (getCMPSubType().equalsIgnoreCase("Function") ? "."+getPackageName() : "") + "." + getName();
	}

	public String getGroupName() {
		return _groupName;
	}
	
	public String getIndexKey() {
		return _indexKey;
	}

	public String getLibraryName() {
		return _libName;
	}

	public Date getModificationDate() {
		return SASDate.fromSASDateTime(_modDate);
	}

	public String getName() {
		return _name;
	}

	public String getPackageName() {
		return _packageName;
	}

	public boolean isCatalogEntry() {
		return _isCatalog;
	}
	
	public String getInterval() {
		return _interval;
	}

	public void setDatasetShortName(String dsname) {
		_datasetShortName = dsname;
	}

	public void setDescription(String lbl) {
		_description = lbl;
	}

	public void setGroupName(String grp) {
		_groupName = grp;
	}

	public void setLibraryName(String library) {
		_libName = library;
	}

	public void setModificationDate(long smd) {
		_modDate = smd;
	}

	public void setName(String name) {
		_name = name;
	}

	public void setPackageName(String pkg) {
		_packageName = pkg;
	}

}
