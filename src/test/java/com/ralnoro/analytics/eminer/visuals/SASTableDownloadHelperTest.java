/*
 * Sets up an H2 in-memory database with an empty SASHELP.VTABLE and a three-row LIB.T, and hands
 * its connection to SASTableDownloadHelper through a SASWorkspace proxy. The helper downloads
 * LIB.T twice with downloadData(false). Each download must give three observations, and the result
 * set from getData must still be open after the first download.
 */
package com.ralnoro.analytics.eminer.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ralnoro.analytics.eminer.SASWorkspace;
import com.ralnoro.sg.datamodel.DataModel;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

/**
 * Downloading a table without a progress window: the same helper downloads it again, each time
 * over an open result set.
 */
class SASTableDownloadHelperTest {

	@Test
	void downloadsTheSameTableTwice() throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:h2:mem:stdh")) {
			Statement s = c.createStatement();
			s.execute("create schema SASHELP");
			s.execute("create table SASHELP.VTABLE (LIBNAME varchar(8), MEMNAME varchar(32), PROTECT varchar(3))");
			s.execute("create schema LIB");
			s.execute("create table LIB.T (X double, NAME varchar(8))");
			s.execute("insert into LIB.T values (1, 'a'), (2, 'b'), (3, 'c')");
			// Every SASWorkspace method except getDBConnection throws, so the test fails if the
			// helper needs anything beyond the connection.
			SASWorkspace sas = (SASWorkspace) Proxy.newProxyInstance(getClass().getClassLoader(),
					new Class[] { SASWorkspace.class }, (proxy, m, args) -> {
						if (m.getName().equals("getDBConnection")) {
							return c;
						}
						throw new UnsupportedOperationException(m.getName());
					});
			SASTableDownloadHelper helper = new SASTableDownloadHelper(sas, "LIB.T");
			// The row count of 100 is well above the table's three rows.
			helper.setOptimalRowCount(100);

			DataModel first = helper.downloadData(false);
			assertEquals(3, first.getNumObs());
			// The result set from the first download must still be open here, before the second
			// download runs.
			assertFalse(helper.getData().isClosed());
			DataModel second = helper.downloadData(false);
			assertEquals(3, second.getNumObs());
		}
	}
}
