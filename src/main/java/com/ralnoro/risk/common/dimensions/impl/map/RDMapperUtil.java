/*
 * Copies the common columns of a risk object or variable row from a JDBC ResultSet into a map
 * under RDObjMapKeys names. Column reads go through getString, which turns SQL NULL into an empty,
 * trimmed string. The ResultSet form of addBasicsToMap reads the columns and delegates to the
 * value form. The value form applies the addNullFields rule to each key and derives the upper-case
 * name, the description fallback, the environment long name and the modification date.
 */
package com.ralnoro.risk.common.dimensions.impl.map;

import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.risk.c_shared.models.InheritanceType;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.util.SASDate;
import com.ralnoro.risk.common.dimensions.api.map.RDObjMapKeys;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

/**
 * Provides utilities reused by different risk dimensions map builders.
 */
public class RDMapperUtil {

	public static void addBasicsToMap(Map<String, Object> map, ResultSet rs,
			String object_name) throws SQLException {

		if (StringUtility.isNullOrEmpty(object_name)) {
			object_name = getString(rs, "NAME");
		}
		Object lastmod = rs.getObject("LASTMOD");
		// wasNull is checked immediately after the LASTMOD read, since JDBC reports NULL only for
		// the most recent column read.
		if (rs.wasNull()) {
			lastmod = null;
		}
		InheritanceType inherit = InheritanceType
				.lookup(rs.getObject("INHERIT"));

		String longlabel = "";
		try {
			// Unlike getString, this raw read yields null for SQL NULL. If reading LONG_LABEL_TXT
			// throws (for example, when the column is absent), LONG_LABEL_TXT2 is tried, and the
			// label stays "" if both fail.
			longlabel = (rs.getString("LONG_LABEL_TXT"));
		} catch (Exception e) {
			try {
				longlabel = (rs.getString("LONG_LABEL_TXT2"));
			} catch (Exception w) {
			}
		}

		addBasicsToMap(map, object_name, getString(rs, "DESC"), longlabel,
				lastmod, inherit, // inheritance value.
				getString(rs, "ENVLIB"), getString(rs, "ENVNAME"),
				getString(rs, "ENVPATH"), getString(rs, "DBLOC"), true); // include empty keys.
	}


	public static void addBasicsToMap(Map<String, Object> map, String object_name, String desc,
			String longlabel, Object lastmod, InheritanceType inherit,
			final String envlib, String envshortname, String envpath,
			String detailslocation, boolean addNullFields) {

		
		// With addNullFields false, a key is stored only when its value is non-null. With true,
		// the key is stored in every case.
		if (addNullFields || object_name != null) {
			map.put(RDObjMapKeys.RD_OBJ_NAME_KEY, object_name);
			map.put(RDObjMapKeys.RD_OBJ_NAMEUPCASE_KEY, object_name.toUpperCase());
		}

		if (addNullFields || inherit != null) {
			map.put(RDObjMapKeys.RD_OBJ_INHERIT_KEY, inherit.getID()); // store the inheritance id.
		}

		// The description is stored whatever addNullFields is. A null or empty desc falls back to
		// the object name: desc "" with name "RATES" stores "RATES".
		if (desc == null) {
			desc = "";
		}
		
		if (desc.length() == 0) {
			desc = object_name;
		}
		map.put(RDObjMapKeys.RD_OBJ_DESC_KEY, desc);

		if (addNullFields || longlabel != null) {
			map.put(RDObjMapKeys.RD_OBJ_LONG_LABEL_KEY, longlabel);
		}

		if (addNullFields || lastmod != null) {
			// A nonzero numeric LASTMOD is treated as a SAS datetime and converted through
			// SASDate. Zero, or a conversion that throws, keeps the raw number.
			if (lastmod instanceof Number) {
				try {
					double sasDateTime = ((Number)lastmod).doubleValue();
					if (sasDateTime != 0) {
						lastmod = SASDate.fromSASDateTime(sasDateTime);
					}
				} catch (Throwable t) {
				}
			}

			
			map.put(RDObjMapKeys.RD_OBJ_MOD_DATE_KEY, lastmod);
		}
		if (addNullFields || envlib != null) {
			map.put(RDObjMapKeys.RD_OBJ_ENV_LIB_KEY, envlib);
		}


		if (addNullFields || envshortname != null) {
			String lib = envlib;
			String envlongname = envshortname;
			// The long environment name is library and short name joined by a dot: envlib "RDLIB"
			// with "ENV1" gives "RDLIB.ENV1". When no library is set, it is the short name alone.
			if (lib != null && lib.length() > 0) {
				envlongname = lib + "."	+ envshortname;
			}
			map.put(RDObjMapKeys.RD_OBJ_ENV_NAME_KEY, envlongname);
			map.put(RDObjMapKeys.RD_OBJ_ENV_SHORTNAME_KEY, envshortname);
		}

		if (addNullFields || envpath != null) {
			map.put(RDObjMapKeys.RD_OBJ_ENV_PATH_KEY, envpath);
		}

		if (addNullFields || detailslocation != null) {
			map.put(RDObjMapKeys.RD_OBJ_DET_LIB_KEY, detailslocation);
		}

	}

	
	public static void addBasicsForVarsToMap(Map<String, Object> map, ResultSet rs,
			String name) throws SQLException {
		addBasicsForVarsToMap(map, rs, name, true, true, true, true, true);
	}

	public static void addBasicsForVarsToMap(Map<String, Object> map, ResultSet rs,
			String name, boolean includeVarType, boolean includeRole,
			boolean includeDataType, boolean includeGroupName,
			boolean includeKind) throws SQLException {

		// Only a null name is read from the NAME column; an empty string passed in is stored as
		// given.
		if (name == null) {
			map.put(RDObjMapKeys.RD_OBJ_NAME_KEY, getString(rs, "NAME"));
		} else {
			map.put(RDObjMapKeys.RD_OBJ_NAME_KEY, name);
		}
		map.put(RDObjMapKeys.RD_OBJ_DESC_KEY, getString(rs, "DESC"));

		String longlabel = "";
		// Both label reads go through getString here, so SQL NULL becomes "". If both columns fail
		// to read, the label stays "".
		try {
			longlabel = (getString(rs, "LONG_LABEL_TXT"));
		} catch (Exception e) {
			try{
				longlabel = (getString(rs, "LONG_LABEL_TXT2"));
			}catch(Exception w){
			}
		}
		map.put(RDObjMapKeys.RD_OBJ_LONG_LABEL_KEY,longlabel);

			

		// variable partition
		String role = getString(rs, "ROLE_CD");
		String kind = getString(rs, "KIND_CD");
		String datatype = getString(rs, "DATATYPE_CD");
		String group = getString(rs, "GROUP_NM");
		
		String type = "";
		// The type id is derived from the kind and datatype codes. If the lookup or getStrID
		// throws, the type stays "".
		try { 
			VarObjectType vot = VarObjectType.getType(kind, datatype);
			type = vot.getStrID();
		}catch (Exception e){}
		
		// The flags only decide which keys are stored. All four code columns are read regardless,
		// so each must exist in the result set.
		if (includeVarType) {
			map.put(RDObjMapKeys.RD_OBJ_VAR_TYPE_KEY, type);
		}
		if (includeGroupName) {
			map.put(RDObjMapKeys.RD_OBJ_VAR_GROUP_KEY, group);
		}
		if (includeRole) {
			map.put(RDObjMapKeys.RD_OBJ_VAR_ROLE_KEY, role);
		}
		if (includeDataType) {
			map.put(RDObjMapKeys.RD_OBJ_VAR_DATATYPE_KEY, datatype);
		}
		if (includeKind) {
			map.put(RDObjMapKeys.RD_OBJ_VAR_KIND_KEY, kind);
		}
		
		// mark the entry as a variable.
		map.put("typeID", "variable");
	}
	
	/**
	 * Never returns null: SQL NULL and a null result both become "", and any other value is
	 * trimmed.
	 */
	protected static String getString(ResultSet rs, String key) throws SQLException {
		String result = rs.getString(key);

		if (rs.wasNull()) {
			result = "";
		}
		if (result == null) {
			result = "";
		}

		return result.trim();
	}

}
