/*
 * Tests IgnResultsModel against proxied MiningWorkspaces whose SQL queries return fixed rows in
 * the eleven COLUMNS, recording the text of each query. One test loads two variables, one of them
 * without a label, and checks the row count, the subset variables and the label column. The other
 * builds two models on workspaces with different results tables and checks that updateTable on the
 * first model queries the first model's table.
 */
package com.ralnoro.analytics.eminer.visuals.binning;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASServiceStatus;
import com.ralnoro.analytics.eminer.visuals.Main;

import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The interactive grouping results table loads each variable's row from its own workspace. */
class IgnResultsModelTest {

	/**
	 * Result columns in order; every test row gives a value for each of the eleven.
	 */
	private static final String[] COLUMNS = { "display_Var", "_label_", "importGroup", "level", "_role_",
			"_new_role_", "origgini", "originfoval", "_gini_", "_infoval_", "obsNum" };

	@BeforeAll
	static void locale() {
		if (Main.clientLocale == null)
			Main.clientLocale = Locale.getDefault();
	}

	/** A workspace whose results table, named by TEMPRESULTS, holds the given rows. */
	private static MiningWorkspace workspace(String table, List<String> queries, Object[]... rows) {
		// symget returns table for every name, and doesTableExist always returns true.
		// submitSASCode succeeds with an empty status. Each submitSQLQuery call is logged to
		// queries and answered with a new result set over the same rows.
		return (MiningWorkspace) Proxy.newProxyInstance(IgnResultsModelTest.class.getClassLoader(),
				new Class<?>[] { MiningWorkspace.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "symget":
						return table;
					case "doesTableExist":
						return true;
					case "submitSASCode":
						return new SASServiceStatus(0, 0, "", null, null);
					case "submitSQLQuery":
						queries.add((String) args[0]);
						return resultSet(rows);
					default:
						return null;
					}
				});
	}

	/**
	 * Forward-only ResultSet proxy. next steps through rows, getObject reads the current row by
	 * 1-based index, and getMetaData describes COLUMNS; other calls return null.
	 */
	private static ResultSet resultSet(Object[]... rows) {
		ResultSetMetaData meta = (ResultSetMetaData) Proxy.newProxyInstance(IgnResultsModelTest.class.getClassLoader(),
				new Class<?>[] { ResultSetMetaData.class }, (proxy, method, args) -> method.getName().equals("getColumnCount")
						? (Object) COLUMNS.length : COLUMNS[(Integer) args[0] - 1]);
		Iterator<Object[]> it = Arrays.asList(rows).iterator();
		Object[][] row = new Object[1][];
		return (ResultSet) Proxy.newProxyInstance(IgnResultsModelTest.class.getClassLoader(),
				new Class<?>[] { ResultSet.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "next":
						row[0] = it.hasNext() ? it.next() : null;
						return row[0] != null;
					case "getObject":
						return row[0][(Integer) args[0] - 1];
					case "getMetaData":
						return meta;
					default:
						return null;
					}
				});
	}

	@Test
	void variableWithoutLabelLoads() throws Exception {
		List<String> queries = new ArrayList<String>();
		// AGE has a null label and DEBTINC has one; both rows carry all eleven values, with obsNum
		// last.
		MiningWorkspace ws = workspace("WORK.RESULTS", queries,
				new Object[] { "AGE", null, "1", "INTERVAL", "INPUT", "INPUT", 0.3, 0.2, 0.4, 0.25, 1.0 },
				new Object[] { "DEBTINC", "Debt to income", "1", "INTERVAL", "REJECTED", "INPUT", 0.5, 0.3, 0.5, 0.3, 2.0 });

		IgnResultsModel model = IgnResultsModel.newInstance("IGN", ws, 3, "IGN", null);

		// A null label must not keep AGE's row from loading.
		assertEquals(2, model.getRowCount());
		assertEquals(Arrays.asList("AGE", "DEBTINC"), model.getSubsetVars());
		// Row 1 is DEBTINC, whose label is read through LABEL_COLUMN.
		assertEquals("Debt to income", model.getValueAt(1, IgnResultsModel.LABEL_COLUMN));
	}

	@Test
	void eachModelReloadsItsOwnTable() throws Exception {
		Object[] row = { "AGE", "Age", "1", "INTERVAL", "INPUT", "INPUT", 0.3, 0.2, 0.4, 0.25, 1.0 };
		List<String> firstQueries = new ArrayList<String>();
		IgnResultsModel first = IgnResultsModel.newInstance("IGN", workspace("WORK.FIRST", firstQueries, row), 3, "IGN", null);
		// A second model on another table is created after the first, so a reload that used the
		// most recently created model's table would query WORK.SECOND.
		IgnResultsModel.newInstance("IGN2", workspace("WORK.SECOND", new ArrayList<String>(), row), 3, "IGN", null);

		first.updateTable();

		// The last query logged by the first workspace must read from WORK.FIRST.
		String reload = firstQueries.get(firstQueries.size() - 1);
		assertTrue(reload.endsWith("from WORK.FIRST"), reload);
	}
}
