/*
 * Maps integer SASDS operator codes to their DS2 operator text using a static table filled once at
 * class load. Callers look up codes with getMapping, which throws RDMAssertionException for any
 * code not in the table.
 */
package com.ralnoro.analytics.ph.common.exp.toDS2;

import com.ralnoro.analytics.ph.RDMAssertionException;

import java.util.HashMap;
import java.util.Map;

/**
 * SASDS operators and their DS2 equivalents
 *
 */
public class OperatorMapping {
	private static Map<Integer, String> _opMap = new HashMap<>();

	static {
		_opMap.put(36, "=");
		_opMap.put(37, "^=");
		_opMap.put(40, "<");
		_opMap.put(41, "<=");
		_opMap.put(38, ">");
		_opMap.put(39, ">=");

		_opMap.put(34, "&");
		_opMap.put(35, "|");
		_opMap.put(33, "^");

		_opMap.put(60, "+");
		_opMap.put(61, "-");
		_opMap.put(56, "*");
		_opMap.put(62, "/");
		_opMap.put(57, "**");
		_opMap.put(55, "||");
		
	}

	public static String getMapping(int op) {
		String retVal = _opMap.get(op);
		
		// An unknown code fails here rather than handing null to callers that concatenate DS2
		// text; for example, 36 yields "=" and 99 throws.
		if (null == retVal) {
			throw new RDMAssertionException("Invalid SASDS operator code " + op);
		}
		
		return retVal;
	}
	
}
