package com.ralnoro.analytics.risk.erm;

import com.ralnoro.storage.jdbc.JDBCToTableModelAdapter;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Purpose: Subclass of JDBCToTableModelAdapter
 */
public class CreditRiskTableModel extends JDBCToTableModelAdapter {

	public CreditRiskTableModel(Connection JDBCConnection, String query) throws SQLException {
		super(JDBCConnection, query);
	}

	/**
	 * This also closes the inherited statement. The SQLException is wrapped because close()
	 * declares no checked exception.
	 */
	@Override
	public void close() {
		super.close();
		try {
			this.stmt.close();
		} catch (SQLException sqle) {
			throw new RuntimeException(sqle);
		}
	}

	// renders each cell as a link that reloads the page with the row index
	@Override
	public Object getValueAt(int row, int col) {
		// A null cell, or one whose trimmed text is "." or "Dot" in any case, is shown as ".".
		// Each cell becomes an escaped link to the current path with ?row=<index>. For example,
		// row 3 with "A&B" shows A&amp;B linking to ?row=3.
		String nullTextString = ".";
		Object value = super.getValueAt(row, col);
		if (value == null || value.toString().trim().equals(".") || value.toString().trim().equalsIgnoreCase("Dot")){
			value = nullTextString;
		}
		return "<a href=\"javascript:window.location=window.location.pathname+'?row="+row+"'\">"+escapeHtml(value.toString())+"</a>";
	}

	@Override
	public int getResultSetConcurrency() {
		return super.getResultSetConcurrency();
	}

	/**
	 * This escapes the five HTML-special characters so cell text cannot break the surrounding
	 * markup.
	 */
	private static String escapeHtml(String text) {
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

}
