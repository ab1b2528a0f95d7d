package com.ralnoro.analytics.riskhp.mid.scenarios;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Collection;

class ResultSetUtils {

	public static boolean columnExists(ResultSet rs, String colName) throws Exception {
		return getColumnNumber(rs, colName) != -1;
	}
	
	// Reads a string from a result set col and trims it.
	public static String readStr(ResultSet rs, int col) throws Exception {
		String s = rs.getString(col);
		// Null becomes "", so callers can't tell a null from a blank.
		return s == null ? "" : s.trim();
	}

	public static String readStr(ResultSet rs, String colName) throws Exception {
		String s = rs.getString(colName);
		return s == null ? "" : s.trim();
	}
	
	// If colname tryColName exists in the result set, then return the string value in tryColName, else return the string in elseColName.
	public static String readStr2(ResultSet rs, String tryColName, String elseColName) throws Exception {
		// Lets one query read a column that goes by different names in different result sets.
		return columnExists(rs, tryColName) ? readStr(rs, tryColName) : readStr(rs, elseColName);
	}
	
	// Brute-force search.
	public static int getColumnNumber(ResultSet rs, String colName) throws Exception {
		ResultSetMetaData rsmd = rs.getMetaData();
		int count = rsmd.getColumnCount();
		for (int i=1; i <= count; i++) {
			if (colName.equalsIgnoreCase(rsmd.getColumnName(i))) {
				return i;
			}
		}
		return -1;
	}
	
	// Utility to convert a collection into a comma separated string, with strings
	// converted to uppercase on the way.
	public static String commaSeparatedUpper(Collection objs, boolean quoted) { 
		StringBuffer buf = new StringBuffer();
		for (Object obj : objs) {
			if (buf.length() > 0) {
				buf.append(", ");
			}
			if (quoted) {
				buf.append("'");
				buf.append(dupeQuote(obj.toString().toUpperCase()));
				buf.append("'");
			} else {
				buf.append(obj.toString().toUpperCase());
			}
		}
		return buf.toString();
	}
	
	// If the given string has single-quote characters(s), then they'll be duplicated.
	public static String dupeQuote(String s) {
		if (s.indexOf('\'') == -1) {
			return s;
		}
		return s.replaceAll("'", "''");
	}
	
	
}
