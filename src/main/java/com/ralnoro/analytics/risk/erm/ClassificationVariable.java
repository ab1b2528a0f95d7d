/*
 * Finds the character columns of a table that contain the roll-up value "+" and represents each
 * one as a named, labelled variable that holds a sorted set of its values.
 * getClassificationVariables reads the column metadata, runs one count query across all character
 * columns and returns a map from column name to a new variable with no values yet. Values are
 * added later through add, which creates the sorted set on first use. dump writes such a map to
 * the debug log.
 */
package com.ralnoro.analytics.risk.erm;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class ClassificationVariable extends VariableDef implements Serializable {
	private static final long serialVersionUID = 9048669899212828509L;
	/**
	 * Created by getValues on first use, so toString prints null until a value is added or the set
	 * is requested.
	 */
	private Set _vals = null;
	public static final String ROLLUP_SYMBOL = "+";
	static Logger log = Logger.getLogger(ClassificationVariable.class);
	
	private ClassificationVariable(String name, String label) {
		super(name, label);
	}

	public Set getValues() {
		if (_vals == null) {
			// Orders nulls first, then the roll-up symbol (compared after trimming toString), then
			// natural order. For example, "B", "+", null and "A" sort as null, "+", "A", "B".
			// Other non-null values must be mutually Comparable or compareTo throws
			// ClassCastException.
			Comparator c = new Comparator () {
				public int compare(Object o1, Object o2) {
					if (null == o1 && null == o2) {
						return 0;
					} else if (null == o1) {
						return -1;
					} else if (null == o2) {
						return 1;
					} else if (o1.equals(o2)) {
						return 0;
					} else if (o1.toString().trim().equals(ROLLUP_SYMBOL)) {
						return -1;
					} else if (o2.toString().trim().equals(ROLLUP_SYMBOL)) {
						return 1;
					}
					Comparable c1 = (Comparable) o1;
					Comparable c2 = (Comparable) o2;
					return c1.compareTo(c2);
				}
			};
			
			_vals = new TreeSet(c);
		}
		
		return _vals;
		
	}
	
	public void add(Object value) {
		getValues().add(value);
	}
	
	public String toString() {
		return super.toString() + ": " + _vals;
	}
	
	/**
	 * Return a map of character variables that roll-up.
	 * Character variables, in the context of SAS, include char, varchar,
	 * and longvarchar.
	 * 
	 * @param conn Database connection specific to the RDBMS
	 * @param rsmd Metadata of the table being tested for roll-ups
	 * @param libraryName Name of the library
	 * @param tableName Name of the table or view
	 * @return Map of character variables that roll-up
	 * @throws SQLException
	 */
	public static Map getClassificationVariables(Connection conn, ResultSetMetaData rsmd, String libraryName, String tableName) throws SQLException {
		Map result = new HashMap();
		int numCols = rsmd.getColumnCount();
		rsmd.getCatalogName(1);
		rsmd.getSchemaName(1);
		rsmd.getTableName(1);
		List charVarNames = new ArrayList();
		List charVarLabels = new ArrayList();
		
		for (int i = 1; i <= numCols; i++) {
			int type = rsmd.getColumnType(i);
			// Only character columns (VARCHAR, CHAR or LONGVARCHAR) are
			// checked for the roll-up value.
			if (type == Types.VARCHAR || type == Types.CHAR || type == Types.LONGVARCHAR) {
				charVarNames.add(rsmd.getColumnName(i));
				charVarLabels.add(rsmd.getColumnLabel(i));
			}
		}
		
		if (charVarNames.size() > 0) {
			String select = "select ";
			String from = " from ";
			for (int j = 0; j < charVarNames.size(); j++) {
				String name2 = charVarNames.get(j).toString();
				String label2 = charVarLabels.get(j).toString();
				
				// For columns A and B the query becomes select count0.count_A, count1.count_B from
				// (select count(distinct A) as count_A from lib.tab where A='+') count0, (...)
				// count1. This joins single-row subqueries, so one row carries every count.
				select += "count" + j + ".count_" + name2;
				from += "(select count(distinct " + name2 + ") as count_" + name2 + " from " +
					libraryName + "." + tableName + " where " + name2 + "='+') count" + j;
				if (j < charVarNames.size() -1) {
					select += ", ";
					from += ", ";
				} 
			}
			String query = select + from;
			PreparedStatement ps2 = conn.prepareStatement(query);
			ResultSet rs2 = null;
			try {
			rs2 = ps2.executeQuery();
			// Each subquery is an aggregate, so the single row is read without checking the return
			// of next.
			rs2.next();
			
			for (int j = 0; j < charVarNames.size(); j++) {
				String name2 = charVarNames.get(j).toString();
				String label2 = charVarLabels.get(j).toString();
				String colAs = "count_" + name2;
				int count = rs2.getInt(colAs);
				// Rows are filtered to '+', so the distinct count is 0 or 1, and any positive
				// count means the column holds the roll-up value.
				if (count > 0) {
					result.put(name2, new ClassificationVariable(name2, label2));
				}
			}
			} finally {
				if (rs2 != null) {
					rs2.close();
				}
				ps2.close();
			}
		}
		
		return result;
	}
	
	public static void dump(Map aCVMap) throws Exception {
		String data = "";
		Iterator keys = aCVMap.keySet().iterator();
		Iterator vals = aCVMap.values().iterator();
		while (keys.hasNext()) {
			data += keys.next() + ", ";
			data += vals.next();
			data += "\n";
		}
		
		// The n-th key is paired with the n-th value from separate iterators, and any value left
		// over raises an exception.
		if (vals.hasNext()) {
			throw new Exception ("Why are there more values than keys?");
		}
		log.debug(data);
	}
	
	
}
