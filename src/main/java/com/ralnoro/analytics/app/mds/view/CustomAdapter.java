/*
 * Adapts `JDBCToTableModelAdapter` so that failing cell reads display as empty strings. Closing
 * also closes the inherited `result` field, printing rather than propagating its failure.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.util.JDBCToTableModelAdapter;

import java.sql.Connection;
import java.sql.SQLException;

class CustomAdapter extends JDBCToTableModelAdapter {

	public CustomAdapter(Connection c, String query) throws SQLException {
		super(c, query);
	}

	public Object getValueAt(int row, int col) {

		try {
			return super.getValueAt(row, col);
		} catch (Throwable t) {
			// Any `Throwable`, including errors, turns into an empty cell.
			return "";
		}
	}

	public void close() {
		super.close();
		try {
			// Runs after the superclass close.
			result.close();
		} catch (Throwable t) {
			t.printStackTrace();
		}

	}
}
