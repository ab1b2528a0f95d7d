/*
 * Creates an H2 in-memory table with one double column and one varbinary column, reads it through
 * a scrollable read-only result set, and checks that RemoteJDBCTableModel gives one row, the
 * number as a Double and the binary cell as its raw bytes.
 */
package com.ralnoro.analytics.eminer.visuals;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

/**
 * The grid model over a result set: a binary column shows its bytes, a numeric column its number.
 */
class RemoteJDBCTableModelTest {

	@Test
	void showsBinaryCellsAsTheirBytes() throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:h2:mem:rjtm")) {
			Statement s = c.createStatement();
			s.execute("create table T (ID double, DATA varbinary(4))");
			// X'0102' is a two-byte hex literal, so the binary cell must come back as the bytes 1
			// and 2.
			s.execute("insert into T values (7, X'0102')");
			ResultSet rs = c.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
					.executeQuery("select ID, DATA from T");
			RemoteJDBCTableModel m = new RemoteJDBCTableModel(rs);
			assertEquals(1, m.getRowCount());
			assertEquals(Double.valueOf(7), m.getValueAt(0, 0));
			assertArrayEquals(new byte[] { 1, 2 }, (byte[]) m.getValueAt(0, 1));
		}
	}
}
