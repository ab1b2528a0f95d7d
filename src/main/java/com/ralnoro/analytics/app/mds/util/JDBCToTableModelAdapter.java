/*
 * Wraps the storage JDBC table-model adapter so that cell reads never throw and closing also
 * closes the result set.
 */
package com.ralnoro.analytics.app.mds.util;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class JDBCToTableModelAdapter
	extends com.ralnoro.storage.jdbc.JDBCToTableModelAdapter {

	public JDBCToTableModelAdapter(Connection c, String query) throws SQLException {
		super(c, query);
	}

	public JDBCToTableModelAdapter(ResultSet rs) {
		super(rs);
		result = rs;
	}

	public Object getValueAt(int row, int col) {

		try{
			// Any Throwable from a read, Errors included, shows up as an empty cell.
			return super.getValueAt(row, col);
		}catch(Throwable t) {
			// return empty string
			return "";
		}
	}

	// Also closes the result set after the base close.
	public void close () {
		super.close();
		try {
			result.close();
		} catch (Throwable t) {
			t.printStackTrace();
		}


	}

}
