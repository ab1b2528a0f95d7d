/*
 * Holds the descriptive properties of a risk object (modification date, details library, owning
 * environment and four generic fields) on top of the index properties handled by the superclass.
 * Instances are built either from the current row of an index table ResultSet or from explicit
 * values, and are then read and changed through getters and setters. toMap extends the superclass
 * map with only the entries that have values.
 */
package com.ralnoro.analytics.risk.c_midtier.models.iom;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.RiskObjectProperties;
import com.ralnoro.analytics.risk.c_shared.util.SASDate;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Map;

public class IRiskObjectProperties
	extends IRiskObjectIdxProperties
	implements RiskObjectProperties {

	protected Date _modificationDate;
	protected String _detailsLib;
	protected String _envShortName;
	protected String _envLibName;
	protected String _envPath;
	protected String _genericField1;
	protected String _genericField2;
	protected String _genericField3;
	protected String _genericField4;

	public IRiskObjectProperties(ResultSet indexTableRow) throws SQLException {
		super(indexTableRow);
		// JDBC getDouble returns 0 for SQL NULL, so both a missing and a zero LASTMOD leave the
		// date null instead of converting it.
		double sasDateTime = indexTableRow.getDouble("LASTMOD");
		if(sasDateTime != 0){
			_modificationDate = SASDate.fromSASDateTime(sasDateTime);
		}
		_detailsLib = indexTableRow.getString("DBLOC");
		_envShortName = indexTableRow.getString("ENVNAME");
		// Only ENVLIB is trimmed, so a padded library value does not carry its spaces into
		// getEnvironmentName.
		_envLibName = indexTableRow.getString("ENVLIB").trim();
		_envPath = indexTableRow.getString("ENVPATH");
		_genericField1 = indexTableRow.getString("ADD1");
		_genericField2 = indexTableRow.getString("ADD2");
		_genericField3 = indexTableRow.getString("ADD3");
		_genericField4 = indexTableRow.getString("ADD4");
	}

	/**
	 * The four generic fields are not set here and stay null until their setters are called.
	 */
	public IRiskObjectProperties(String name, String label,
			String inheritance, String objectType, Date modDate,
			String detailsLib, String envShortName, String envLibName,
			String envPath) {
		super(name, label, inheritance, objectType);
		_modificationDate = modDate;
		_detailsLib = detailsLib;
		_envShortName = envShortName;
		_envLibName = envLibName;
		_envPath = envPath;
	}

	@Override
	public Date getModificationDate() {
		return _modificationDate;
	}

	@Override
	public void setModificationDate(Date date) {
		_modificationDate = date;
	}

	@Override
	public String getDetailsLib() {
		return _detailsLib;
	}

	@Override
	public void setDetailsLib(String lib) {
		_detailsLib = lib;
	}

	@Override
	public String getEnvironmentName() {
		// The library and short name are joined with a dot, so "RMLIB" and "ENV1" give
		// "RMLIB.ENV1", and a null part shows as "null", as in "null.ENV1".
		return getEnvLibName() + "." + getEnvShortName();
	}

	@Override
	public String getEnvShortName() {
		return _envShortName;
	}

	@Override
	public void setEnvShortName(String shortName) {
		_envShortName = shortName;
	}

	@Override
	public String getEnvLibName() {
		return _envLibName;
	}

	@Override
	public void setEnvLibName(String libName) {
		_envLibName = libName;
	}

	@Override
	public String getEnvironmentPath() {
		return _envPath;
	}

	public void setEnvironmentPath(String path) {
		_envPath = path;
	}

	@Override
	public String getGenericField1() {
		return _genericField1;
	}

	@Override
	public void setGenericField1(String field1) {
		_genericField1 = field1;
	}

	@Override
	public String getGenericField2() {
		return _genericField2;
	}

	@Override
	public void setGenericField2(String field2) {
		_genericField2 = field2;
	}

	@Override
	public String getGenericField3() {
		return _genericField3;
	}

	@Override
	public void setGenericField3(String field3) {
		_genericField3 = field3;
	}

	public String getGenericField4() {
		return _genericField4;
	}

	public void setGenericField4(String field4) {
		_genericField4 = field4;
	}

	@Override
	public Map<String, Object> toMap(){
		// Entries are added to the map returned by the superclass.
		Map<String, Object> map = super.toMap();

		Date modDate = getModificationDate();
		String env = getEnvironmentName();
		String detLib = getDetailsLib();

		// MOD_DATE is left out rather than stored as null.
		if(modDate != null) {
			map.put("MOD_DATE", getModificationDate());
		}
		// getEnvironmentName always contains at least the dot, so the first test always passes and
		// the null checks decide it: OWNING_ENV is written only when at least one part is set.
		if(!StringUtility.isNullOrEmpty(env)
				&& (getEnvLibName() != null || getEnvShortName() != null)){
			map.put("OWNING_ENV", env);
		}
		if(!StringUtility.isNullOrEmpty(detLib)){
			map.put("DETAILS_LIB", detLib);
		}

		return map;
	}
}
