/*
 * Runs DefaultMetaLibrary against a SASService built as a dynamic proxy. SQL queries are answered
 * from in-memory rowsets chosen by the query text, and SAS code is only recorded. Any other method
 * fails. The tests check how library rows are merged into libraries, how members are typed, named
 * and filtered, and that a failed read is read again.
 */
package com.ralnoro.analytics.eminer.metalib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.eminer.SASService;
import com.ralnoro.analytics.eminer.exception.MetadataReadException;
import com.ralnoro.analytics.eminer.util.Objects;

import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetMetaDataImpl;
import javax.sql.rowset.RowSetProvider;

import org.junit.jupiter.api.Test;

/**
 * The libraries of a SAS session and their members, read through the session's SQL queries.
 */
class DefaultMetaLibraryTest {

	/**
	 * Every SQL query and SAS code string the proxy received, in order, so a test can check which
	 * macro call was submitted.
	 */
	private final List<String> submitted = new ArrayList<String>();

	/**
	 * Builds a CachedRowSet with the given column names, labels and JDBC types and inserts each
	 * row through the insert row. The cursor is then moved back before the first row, so the code
	 * under test starts reading with next().
	 */
	private static ResultSet rows(String[] names, int[] types, Object[][] rows) throws Exception {
		RowSetMetaDataImpl md = new RowSetMetaDataImpl();
		md.setColumnCount(names.length);
		for (int i = 0; i < names.length; i++) {
			md.setColumnName(i + 1, names[i]);
			md.setColumnLabel(i + 1, names[i]);
			md.setColumnType(i + 1, types[i]);
		}
		CachedRowSet rs = RowSetProvider.newFactory().createCachedRowSet();
		rs.setMetaData(md);
		for (Object[] row : rows) {
			rs.moveToInsertRow();
			for (int i = 0; i < row.length; i++) {
				rs.updateObject(i + 1, row[i]);
			}
			rs.insertRow();
		}
		rs.moveToCurrentRow();
		rs.beforeFirst();
		return rs;
	}

	/**
	 * Picks the answer from the SQL text. A library query filtered to EMWS gets two EMWS rows, and
	 * an unfiltered one also gets SASHELP. The libname/details query gets no rows, and any other
	 * query gets the member listing.
	 */
	private ResultSet answer(String sql) throws Exception {
		String[] lib = { "libname", "engine", "path", "readonly" };
		int[] libT = { Types.VARCHAR, Types.VARCHAR, Types.VARCHAR, Types.VARCHAR };
		if (sql.contains("sashelp.vlibnam") && sql.contains("where libname='EMWS'")) {
			return rows(lib, libT, new Object[][] { { "EMWS", "V9", "/data/a ", "no" }, { "EMWS", "V9", "/data/b", "no" } });
		}
		if (sql.contains("sashelp.vlibnam")) {
			// The first libname carries a trailing blank, yet it merges with the plain EMWS row
			// below, so names are trimmed before rows are grouped into libraries.
			return rows(lib, libT, new Object[][] { { "EMWS ", "V9", "/data/a ", "no" }, { "EMWS", "V9", "/data/b", "no" },
					{ "SASHELP", "V9", "/sas/help", "yes" } });
		}
		if (sql.startsWith("select distinct libname, details")) {
			// An empty details result: the column layout is given, but there are no rows.
			return rows(new String[] { "libname", "details" }, new int[] { Types.VARCHAR, Types.VARCHAR }, new Object[0][]);
		}
		Timestamp t = Timestamp.valueOf("2020-03-04 10:00:00");
		// Three members, one each of DATA, VIEW and CATALOG, with a padded name and a padded
		// label, so trimming and the mapping from type to class can be checked.
		return rows(new String[] { "memname", "memtype", "crdate", "modate", "filesize", "nobs", "nvar", "memlabel", "details" },
				new int[] { Types.VARCHAR, Types.VARCHAR, Types.TIMESTAMP, Types.TIMESTAMP, Types.BIGINT, Types.INTEGER,
						Types.INTEGER, Types.VARCHAR, Types.VARCHAR },
				new Object[][] { { "TRAIN ", "DATA", t, t, 2048L, 100, 5, "Training data ", "N" },
						{ "SCOREV", "VIEW", t, t, 0L, 10, 3, null, "N" },
						{ "EMCAT", "CATALOG", null, null, 0L, 0, 0, null, "N" } });
	}

	@Test
	void librariesAndMembersOfTheSession() throws Exception {
		// Only submitSQLQuery and submitSASCode are answered; any other call throws
		// UnsupportedOperationException, which fails the test.
		SASService sas = (SASService) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SASService.class }, (proxy, m, args) -> {
					if (m.getName().equals("submitSQLQuery")) {
						submitted.add((String) args[0]);
						return answer((String) args[0]);
					}
					if (m.getName().equals("submitSASCode")) {
						submitted.add((String) args[0]);
						return null;
					}
					throw new UnsupportedOperationException(m.getName());
				});
		DefaultMetaLibrary metalib = new DefaultMetaLibrary(sas);
		Library[] libs = metalib.getLibraries();
		// Three library rows become two libraries: the EMWS rows merge, and their paths are joined
		// with a newline in row order, with the trailing blank of /data/a removed.
		assertEquals(2, libs.length);
		Library emws = libs[0];
		assertEquals("EMWS", emws.getName());
		assertEquals("/data/a\n/data/b", emws.getPath());
		assertTrue(libs[1].isReadOnly());
		// The lower-case pattern still excludes SASHELP, leaving EMWS alone.
		assertEquals(1, Objects.filter(libs, new LibraryRegexExcludeFilter("sashelp|maps")).length);

		// Reading the members first submits the vtable-cache macro for EMWS with details=N, as the
		// recorded code shows.
		SASFile[] members = emws.getMembers();
		assertEquals(3, members.length);
		assertTrue(submitted.stream().anyMatch(s -> s.contains("%em_update_vtable_cache(library=EMWS,details=N)")));
		// The type filter takes types separated by spaces; DATA and VIEW pass and the CATALOG
		// member does not.
		SASFile[] tables = (SASFile[]) Objects.filter(members, new SimpleMemberTypeFilter("data view"));
		assertEquals(2, tables.length);
		DataSet train = (DataSet) tables[0];
		// The full name is library dot member, with the member's trailing blank trimmed, and the
		// label, trimmed as well, becomes the description.
		assertEquals("EMWS.TRAIN", train.getFullName());
		assertEquals("Training data", train.getDescription());
		assertEquals(100, train.getNumObs());
		// A filesize of 2048 bytes prints as 2 KB.
		assertEquals("2 KB", Util.fileSizeToString(train.getSize()));
		// A VIEW member is a SASFile but not a DataSet, while a CATALOG member becomes a Catalog.
		assertFalse(tables[1] instanceof DataSet);
		assertTrue(members[2] instanceof Catalog);
	}

	/** A library read that fails leaves nothing cached, so the next call reads the libraries again. */
	@Test
	void failedReadIsReadAgainOnTheNextCall() throws Exception {
		// A one-element array lets the lambda flip the flag: the first SQL query throws, and every
		// later one is answered normally.
		final boolean[] failed = { false };
		SASService sas = (SASService) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SASService.class }, (proxy, m, args) -> {
					if (m.getName().equals("submitSQLQuery")) {
						if (!failed[0]) {
							failed[0] = true;
							throw new SQLException("connection lost");
						}
						return answer((String) args[0]);
					}
					if (m.getName().equals("submitSASCode")) {
						return null;
					}
					throw new UnsupportedOperationException(m.getName());
				});
		DefaultMetaLibrary metalib = new DefaultMetaLibrary(sas);
		// The first call fails with MetadataReadException; the second call succeeds and returns
		// both libraries.
		assertThrows(MetadataReadException.class, metalib::getLibraries);
		assertEquals(2, metalib.getLibraries().length);
	}
}
