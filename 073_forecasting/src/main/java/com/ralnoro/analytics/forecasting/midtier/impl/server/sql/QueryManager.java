/*
 * Wraps each SQL operation on the server's SQL handler with a timing interval and optional logging
 * of the submitted text. Every submit method calls pre to start timing on the session key,
 * delegates to request.session.server.sqlHandler, then calls post to end timing and, if logging is
 * enabled, append the query to the session log. On SQLException the catch block ends the interval
 * itself instead of calling post, so each start still has a matching end and nothing is logged.
 * The checked exception is then rethrown as IllegalStateException.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.server.sql;

import com.ralnoro.analytics.timeseries.workspace.code.CarriageControl;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLine;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineType;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.timeseries.easysql.SQLResultsHandler;
import com.ralnoro.analytics.timeseries.timing.TimingUtility;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;

import java.sql.Connection;
import java.sql.SQLException;

public class QueryManager {

	private static final long serialVersionUID = 1L;

	/**
	 * Logging happens when either this flag or the midtier-wide logJDBC option is true, so setting
	 * this enables logging for this manager even if the option is off.
	 */
	public boolean logJDBC = false;

	private void pre(MidtierRequestContext request, String query) {
		// Starts an interval on the session key; it must be closed by endTiming on the same key,
		// either in post or in a catch block.
		TimingUtility.startTiming(request.session.key, "JDBC submission", query);
	}

	private void post(MidtierRequestContext request, String query) {
		TimingUtility.endTiming(request.session.key);

		// Logging is checked only after timing has ended, so the log work is not counted in the
		// JDBC interval.
		if (request.session.midtier.options.logJDBC || logJDBC) {
			// String.split drops trailing empty strings, so "select a\nfrom b\n" yields two lines
			// and three NOTE lines in all, counting the header.
			String[] lines = query.split("\n");

			OutputLine[] olines = new OutputLine[lines.length + 1];

			// The header line always comes first, so the holder has one more line than the query
			// has lines.
			olines[0] = new OutputLine(CarriageControl.NORMAL, OutputLineType.NOTE, "NOTE: JDBC submission");

			for (int i = 0; i < lines.length; i++)
				olines[i + 1] = new OutputLine(CarriageControl.NORMAL, OutputLineType.NOTE, lines[i]);

			request.session.codeManager.appendLog(request, new OutputLineHolder(olines));
		}
	}

	/**
	 * Returns the handler's connection directly, with no timing or logging around its use.
	 */
	public Connection getConnection(MidtierRequestContext request) {
		return request.session.server.sqlHandler.getConnection();
	}

	public Object submitObjectQuery(MidtierRequestContext request, String query, DataType type) {
		// post runs only after a normal return; on an SQLException the timing interval is still
		// closed and the exception is rethrown unchecked.
		try {
			pre(request, query);
			Object obj = request.session.server.sqlHandler.submitObjectQuery(query, type);
			post(request, query);
			return obj;
		}
		catch (SQLException ex) {
			TimingUtility.endTiming(request.session.key);
			throw new IllegalStateException(ex);
		}
	}

	public String submitStringQuery(MidtierRequestContext request, String query, boolean trim) {
		try {
			pre(request, query);
			String s = request.session.server.sqlHandler.submitStringQuery(query, trim);
			post(request, query);
			return s;
		}
		catch (SQLException ex) {
			TimingUtility.endTiming(request.session.key);
			throw new IllegalStateException(ex);
		}
	}

	public Object[] submitArrayQuery(MidtierRequestContext request, String query, DataType type) {
		try {
			pre(request, query);
			Object[] array = request.session.server.sqlHandler.submitArrayQuery(query, type);
			post(request, query);
			return array;
		}
		catch (SQLException ex) {
			TimingUtility.endTiming(request.session.key);
			throw new IllegalStateException(ex);
		}
	}

	public String[] submitStringArrayQuery(MidtierRequestContext request, String query, boolean trim, boolean removeEmpty) {
		try {
			pre(request, query);
			String[] array = request.session.server.sqlHandler.submitStringArrayQuery(query, trim, removeEmpty);
			post(request, query);
			return array;
		}
		catch (SQLException ex) {
			TimingUtility.endTiming(request.session.key);
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * The handler and saveColumns flag are passed through unchanged; only the query text is timed
	 * and logged.
	 */
	public <T> SQLResults<T> submitQuery(MidtierRequestContext request, String query, SQLResultsHandler<T> handler, boolean saveColumns) {
		try {
			pre(request, query);
			SQLResults results = request.session.server.sqlHandler.submitQuery(query, handler, saveColumns);
			post(request, query);
			return results;
		}
		catch (SQLException ex) {
			TimingUtility.endTiming(request.session.key);
			throw new IllegalStateException(ex);
		}
	}

	public int submitUpdate(MidtierRequestContext request, String query) {
		try {
			pre(request, query);
			// Returns whatever count the handler reports for the update.
			int rv = request.session.server.sqlHandler.submitUpdate(query);
			post(request, query);
			return rv;
		}
		catch (SQLException ex) {
			TimingUtility.endTiming(request.session.key);
			throw new IllegalStateException(ex);
		}
	}

	public void submit(MidtierRequestContext request, String sql) {
		try {
			pre(request, sql);
			// The handler's result, if any, is not returned; callers get only the timing, logging
			// and exception behaviour.
			request.session.server.sqlHandler.submit(sql);
			post(request, sql);
		}
		catch (SQLException ex) {
			TimingUtility.endTiming(request.session.key);
			throw new IllegalStateException(ex);
		}
	}

	public <T> SQLResults<T> submitPreparedQuery(MidtierRequestContext request, String query, DataType[] inputTypes, Object[] inputs, SQLResultsHandler<T> handler, boolean saveColumns) {
		try {
			// Only the SQL text is timed and logged; the bound input values and their types never
			// reach the log.
			pre(request, query);
			SQLResults results = request.session.server.sqlHandler.submitPreparedQuery(query, inputTypes, inputs, handler, saveColumns);
			post(request, query);
			return results;
		}
		catch (SQLException ex) {
			TimingUtility.endTiming(request.session.key);
			throw new IllegalStateException(ex);
		}
	}

	public int submitPreparedUpdate(MidtierRequestContext request, String query, DataType[] inputTypes, Object[] inputs) {
		try {
			pre(request, query);
			int rv = request.session.server.sqlHandler.submitPreparedUpdate(query, inputTypes, inputs);
			post(request, query);
			return rv;
		}
		catch (SQLException ex) {
			TimingUtility.endTiming(request.session.key);
			throw new IllegalStateException(ex);
		}
	}

}
