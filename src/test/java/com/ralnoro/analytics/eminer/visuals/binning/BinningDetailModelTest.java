/*
 * Builds a BinningDetailModel over a proxied MiningWorkspace whose SQL answers describe the
 * variable AGE with five groups of one bin each. It then fills rows 1 and 2 down into group 2 and
 * inspects the last code string submitted. workspace records every submitSASCode text in the given
 * list, and resultSet turns plain object arrays into a forward-only ResultSet proxy. The update
 * must address observations 2 and 3 and also the renumbered observations 4 and 5 below them.
 */
package com.ralnoro.analytics.eminer.visuals.binning;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.SASServiceStatus;
import com.ralnoro.analytics.eminer.visuals.Main;

import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Group edits in the fine detail table of interactive binning reach the server's table. */
class BinningDetailModelTest {

	/**
	 * Detail column names in result-set order; each row built in workspace gives one value for
	 * each name.
	 */
	private static final String[] DETAIL = { "value", "_group_", "ub", "newgroup", "eventCount", "nonEventCount",
			"total", "eventRate", "woe", "binflag", "obsNum" };

	/**
	 * Sets Main.clientLocale to the default locale only while it is still null, leaving any value
	 * another test has set.
	 */
	@BeforeAll
	static void locale() {
		if (Main.clientLocale == null)
			Main.clientLocale = Locale.getDefault();
	}

	/** Variable AGE, of interval level, binned into groups 1 to 5, one bin a group. */
	private static MiningWorkspace workspace(List<String> code) {
		Map<String, String> level = new HashMap<String, String>();
		level.put("ISORDINAL", "false");
		level.put("VARLEVEL", "INTERVAL");
		return (MiningWorkspace) Proxy.newProxyInstance(BinningDetailModelTest.class.getClassLoader(),
				new Class<?>[] { MiningWorkspace.class }, (proxy, method, args) -> {
					// symget answers TEMPRESULTS with the results table and every other name with
					// the fine table.
					switch (method.getName()) {
					case "getId":
						return "EMWS1";
					case "symget":
						return "TEMPRESULTS".equals(args[0]) ? "WORK.RESULTS" : "WORK.FINE";
					case "submitSASCode":
						code.add((String) args[0]);
						// A submitSASCode call with more than one argument gets a status carrying
						// the level map (ISORDINAL false, VARLEVEL INTERVAL); a single-argument
						// call gets null there.
						return new SASServiceStatus(0, 0, "", args.length > 1 ? level : null, null);
					case "submitSQLQuery":
						// The display_var query gets a one-row result naming AGE; any other query
						// gets the five detail rows.
						if (((String) args[0]).startsWith("SELECT display_var"))
							return resultSet(new String[] { "display_var" }, (Object) new Object[] { "AGE" });
						List<Object[]> rows = new ArrayList<Object[]>();
						for (int i = 1; i <= 5; i++)
							rows.add(new Object[] { String.valueOf(10 * i), (double) i, 10.0 * i, null, 5.0, 5.0, 10.0, 0.5, 0.0, 1.0, (double) i });
						return resultSet(DETAIL, rows.toArray());
					default:
						return null;
					}
				});
	}

	/**
	 * ResultSet proxy over rows, each an Object[]. Its metadata returns the column count, or
	 * otherwise the column name at the 1-based index in args[0]. getObject and getInt read the
	 * current row by 1-based index, and other methods return null, so any other method returning a
	 * primitive would fail on that null.
	 */
	private static ResultSet resultSet(String[] columns, Object... rows) {
		ResultSetMetaData meta = (ResultSetMetaData) Proxy.newProxyInstance(BinningDetailModelTest.class.getClassLoader(),
				new Class<?>[] { ResultSetMetaData.class }, (proxy, method, args) -> method.getName().equals("getColumnCount")
						? (Object) columns.length : columns[(Integer) args[0] - 1]);
		Iterator<Object> it = Arrays.asList(rows).iterator();
		Object[][] row = new Object[1][];
		return (ResultSet) Proxy.newProxyInstance(BinningDetailModelTest.class.getClassLoader(),
				new Class<?>[] { ResultSet.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "next":
						// Each next call moves to the following array and keeps returning false
						// once the rows run out.
						row[0] = it.hasNext() ? (Object[]) it.next() : null;
						return row[0] != null;
					case "getObject":
						return row[0][(Integer) args[0] - 1];
					case "getInt":
						return ((Number) row[0][(Integer) args[0] - 1]).intValue();
					case "getMetaData":
						return meta;
					default:
						return null;
					}
				});
	}

	@Test
	void fillDownOverSeveralRowsSendsTheirNewGroup() throws Exception {
		List<String> code = new ArrayList<String>();
		BinningDetailModel model = BinningDetailModel.newInstance("BIN", workspace(code), 3, "binning", false, null);

		// Rows 1 and 2 (observations 2 and 3) join group 2; the rows below are renumbered.
		model.newfillDown("1", "2", new int[] { 1, 2 });

		// Only the last submitted code is checked, which is the update the fill-down sends.
		String update = code.get(code.size() - 1);
		assertTrue(update.contains("if obsnum=2 then do;") && update.contains("if obsnum=3 then do;"), update);
		assertTrue(update.contains("if obsnum=4 then do;") && update.contains("if obsnum=5 then do;"), update);
	}
}
