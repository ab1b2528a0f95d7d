package com.ralnoro.solutions.risk.data;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads query results as rows of column name and value.
 */
public class DataUtil {

	/**
	 * Runs the query and returns one map per row, keyed by column name. The callers have already
	 * put the args into the query's tokens; they are not bound here.
	 */
	public static List<Map<String, Object>> readResults(Connection c, String query, Map<String, Object> args) throws Exception {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		Statement s = c.createStatement();
		try {
			ResultSet rs = s.executeQuery(query);
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					row.put(md.getColumnName(i), rs.getObject(i));
				}
				rows.add(row);
			}
		} finally {
			s.close();
		}
		return rows;
	}
}
