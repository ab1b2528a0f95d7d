/*
 * Holds an IEnvironment and exposes protected helpers that forward to RDMapperUtil, so subclasses
 * can fill object and variable maps from a ResultSet row under the shared keys.
 */
package com.ralnoro.risk.common.dimensions.impl.map;

import com.ralnoro.analytics.risk.c_midtier.models.iom.IEnvironment;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

/**
 * Provides the IOM version of the map builders for risk dimensions objects.
 */
public class RDObjDetailMapperImpl {
	
	IEnvironment _env = null;
	
	public RDObjDetailMapperImpl(IEnvironment env) {
		_env = env;
	}

	
	public void clearConsolidatedTempLibAndTables() {
	
		
	}
	
	//****************************** helpers ************************************************/
			

	protected void addBasicsToMap(Map<String, Object> map, ResultSet rs,
			String object_name) throws SQLException {
		RDMapperUtil.addBasicsToMap(map, rs, object_name);
	}

	protected void addBasicsForVarsToMap(Map<String, Object> map, ResultSet rs,
			String name) throws SQLException {
		// The short form turns on every optional variable key: type, role, data type, group and
		// kind.
		addBasicsForVarsToMap(map, rs, name, true, true, true, true, true);
	}

	protected void addBasicsForVarsToMap(Map<String, Object> map, ResultSet rs,
			String name, boolean includeVarType, boolean includeRole,
			boolean includeDataType, boolean includeGroupName,
			boolean includeKind) throws SQLException {
		RDMapperUtil.addBasicsForVarsToMap(map, rs, name, includeVarType, includeRole, includeDataType, 
				includeGroupName, includeKind);
	}
	
	
	
	/**
	 * Gives the same result as RDMapperUtil.getString: a trimmed string, with SQL NULL returned as
	 * "".
	 */
	protected String getString(ResultSet rs, String key) throws SQLException {
		String result = RDMapperUtil.getString(rs, key);
	
		return result;
	}


}
