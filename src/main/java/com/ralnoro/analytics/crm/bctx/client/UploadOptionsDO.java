/*
 * Holds four upload options, three strings and one flag. isModified reports whether any of them
 * was set to something, and toString renders them as one comma-separated string.
 */
package com.ralnoro.analytics.crm.bctx.client;

import com.ralnoro.analytics.crm.client.BaseDO;

public class UploadOptionsDO extends BaseDO {
	
	static final long serialVersionUID = 1L;

	/**
	 * The strings start empty rather than null, so a fresh instance reports isModified false and
	 * toString prints no "null".
	 */
	private String _dbdsoptions = "";
	private String _dbtempschema = "";
	private String _dbappoptions = "";
	private boolean _dbmstemp = false;
	
	public UploadOptionsDO() {
	}
	
	/**
	 * Sets three of the four options; _dbappoptions keeps its empty default.
	 */
	public UploadOptionsDO(String dbdsoptions, String dbtempschema, boolean dbmstemp) {
		_dbdsoptions = dbdsoptions;
		_dbtempschema = dbtempschema;
		_dbmstemp = dbmstemp;
	}

	public String getDbdsoptions() {
		return _dbdsoptions;
	}

	public void setDbdsoptions(String dbdsoptions) {
		_dbdsoptions = dbdsoptions;
	}

	public String getDbappoptions() {
		return _dbappoptions;
	}

	public void setDbappoptions(String dbappoptions) {
		_dbappoptions = dbappoptions;
	}

	public String getDbtempschema() {
		return _dbtempschema;
	}

	public void setDbtempschema(String dbtempschema) {
		_dbtempschema = dbtempschema;
	}

	public boolean isDbmstemp() {
		return _dbmstemp;
	}

	/**
	 * Returns the same value as isDbmstemp; isModified and toString use this form.
	 */
	public boolean getDbmstemp() {
		return _dbmstemp;
	}

	public void setDbmstemp(boolean dbmstemp) {
		_dbmstemp = dbmstemp;
	}
	
	/**
	 * Null or whitespace-only strings count as unset. Example: dbdsoptions "  ", dbtempschema null,
	 * dbappoptions "" and dbmstemp false give false; dbmstemp true alone gives true.
	 */
	public boolean isModified() {
		return
			((getDbdsoptions() != null) && (getDbdsoptions().trim().length() > 0)) ||
			((getDbtempschema() != null) && (getDbtempschema().trim().length() > 0)) ||
			((getDbappoptions() != null) && (getDbappoptions().trim().length() > 0)) ||
			getDbmstemp();
	}	
	
	@Override
	public String toString() {
		// A default instance yields "dbdsoptions=, dbtempschema=, dbappoptions=, dbmstemp=no". A
		// string set to null through a setter appears as "null".
		StringBuffer buf = new StringBuffer();
		buf.append("dbdsoptions=");
		buf.append(getDbdsoptions());
		buf.append(", ");
		buf.append("dbtempschema=");
		buf.append(getDbtempschema());
		buf.append(", ");
		buf.append("dbappoptions=");
		buf.append(getDbappoptions());
		buf.append(", ");
		buf.append("dbmstemp=");
		buf.append(getDbmstemp() ? "yes" : "no");
		return buf.toString();
	}
}
