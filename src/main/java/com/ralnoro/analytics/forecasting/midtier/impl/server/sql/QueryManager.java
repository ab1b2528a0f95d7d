/*
 * Wraps each SQL call on the session's server SQL handler with timing and logging, and turns a
 * checked SQLException into an unchecked IllegalStateException. Every submit method follows the
 * same steps: pre starts a timing entry and records the query and start time, the handler runs the
 * statement, then post logs the duration, ends the timing and, when JDBC logging is on, echoes the
 * SQL into the session log. If the handler throws SQLException, the catch block ends the timing
 * itself, because post is never reached. The pre and post pair share the lastStart and lastQuery
 * fields of this instance.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.server.sql;

import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.timeseries.easysql.SQLResultsHandler;
import com.ralnoro.analytics.timeseries.timing.TimingUtility;
import com.ralnoro.analytics.timeseries.workspace.code.CarriageControl;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLine;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineHolder;
import com.ralnoro.analytics.timeseries.workspace.code.OutputLineType;

import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class QueryManager {

    private static final long serialVersionUID = 1L;
    
    private static final Logger logger = Logger.getLogger(QueryManager.class);

    /**
     * When true, this instance echoes every successfully submitted query into the session log,
     * even if the session's own logJDBC option is off; the two settings are ORed in post.
     */
    public boolean logJDBC = false;
    
    /**
     * Written by pre and read by post. There is one pair per instance, so post always reports the
     * most recent pre call made on this object.
     */
    private long lastStart = 0;
    private String lastQuery = null;

    private void pre(MidtierRequestContext request, String query) {
        // Timing is keyed by the session key and is closed either by post on success or by the
        // caller's SQLException handler.
        TimingUtility.startTiming(request.session.key, "JDBC submission", query);
        lastQuery = query;
        lastStart = System.currentTimeMillis();
    }

    /**
     * Runs only after a successful submission. When the handler throws, the info log is skipped
     * and the caller's catch ends the timing.
     */
    private void post(MidtierRequestContext request, String query) {
        if (logger.isInfoEnabled()) {
            // Elapsed milliseconds are divided by 1000.0 to give seconds, so 2500 ms prints as
            // 2.5.
            logger.info("Query took " + ((System.currentTimeMillis() - lastStart) / 1000.0) + " seconds: " + lastQuery);
        }
        TimingUtility.endTiming(request.session.key);
        if (request.session.midtier.options.logJDBC || logJDBC) {
            // String.split drops trailing empty strings, so a query ending in a newline adds no
            // blank note line.
            String[] lines = query.split("\n");
            // One slot longer than the query lines because index 0 holds the header note. For
            // "select a\nfrom t" there are three notes: the header, "select a" and "from t".
            OutputLine[] olines = new OutputLine[lines.length + 1];
            olines[0] = new OutputLine(CarriageControl.NORMAL, OutputLineType.NOTE, "NOTE: JDBC submission");
            for (int i = 0; i < lines.length; i++) {
                olines[i + 1] = new OutputLine(CarriageControl.NORMAL, OutputLineType.NOTE, lines[i]);
            }
            request.session.codeManager.appendLog(request, new OutputLineHolder(olines));
        }
    }

    public Connection getConnection(MidtierRequestContext request) {
        // Hands back the handler's connection directly, with no timing, logging or exception
        // wrapping.
        return request.session.server.sqlHandler.getConnection();
    }

    public Object submitObjectQuery(MidtierRequestContext request, String query, DataType type) {
        Object obj = null;
        try {
            pre(request, query);
            obj = request.session.server.sqlHandler.submitObjectQuery(query, type);
            post(request, query);
        } catch (SQLException ex) {
            TimingUtility.endTiming(request.session.key);
            throw new IllegalStateException(ex);
        }
        return obj;
    }

    public String submitStringQuery(MidtierRequestContext request, String query, boolean trim) {
        String str = null;
        try {
            pre(request, query);
            str = request.session.server.sqlHandler.submitStringQuery(query, trim);
            post(request, query);
        } catch (SQLException ex) {
            TimingUtility.endTiming(request.session.key);
            throw new IllegalStateException(ex);
        }
        return str;
    }

    public Object[] submitArrayQuery(MidtierRequestContext request, String query, DataType type) {
        Object[] array = null;
        try {
            pre(request, query);
            array = request.session.server.sqlHandler.submitArrayQuery(query, type);
            post(request, query);
        } catch (SQLException ex) {
            TimingUtility.endTiming(request.session.key);
            throw new IllegalStateException(ex);
        }
        return array;
    }

    public String[] submitStringArrayQuery(MidtierRequestContext request, String query,
            boolean trim, boolean removeEmpty) {
        String[] strs = null;
        try {
            pre(request, query);
            strs = request.session.server.sqlHandler.submitStringArrayQuery(query, trim, removeEmpty);
            post(request, query);
        } catch (SQLException ex) {
            TimingUtility.endTiming(request.session.key);
            throw new IllegalStateException(ex);
        }
        return strs;
    }

    /**
     * The handler and the saveColumns flag pass straight through to the SQL handler; this layer
     * only times and logs the call.
     */
    public <T> SQLResults<T> submitQuery(MidtierRequestContext request, String query,
            SQLResultsHandler<T> handler, boolean saveColumns) {
        SQLResults<T> results = null;
        try {
            pre(request, query);
            results = request.session.server.sqlHandler.submitQuery(query, handler, saveColumns);
            post(request, query);
        } catch (SQLException ex) {
            TimingUtility.endTiming(request.session.key);
            throw new IllegalStateException(ex);
        }
        return results;
    }

    /**
     * Returns the handler's update result unchanged. The initial 0 is returned only if no
     * exception escapes.
     */
    public int submitUpdate(MidtierRequestContext request, String query) {
        int rv = 0;
        try {
            pre(request, query);
            rv = request.session.server.sqlHandler.submitUpdate(query);
            post(request, query);
        } catch (SQLException ex) {
            TimingUtility.endTiming(request.session.key);
            throw new IllegalStateException(ex);
        }
        return rv;
    }

    public void submit(MidtierRequestContext request, String sql) {
        try {
            pre(request, sql);
            request.session.server.sqlHandler.submit(sql);
            post(request, sql);
        } catch (SQLException ex) {
            TimingUtility.endTiming(request.session.key);
            throw new IllegalStateException(ex);
        }
    }

    /**
     * Only the query text is timed and logged. The input types and values go to the handler as
     * given and never reach the log.
     */
    public <T> SQLResults<T> submitPreparedQuery(MidtierRequestContext request, String query,
            DataType[] inputTypes, Object[] inputs, SQLResultsHandler<T> handler, boolean saveColumns) {
        SQLResults<T> results = null;
        try {
            pre(request, query);
            results = request.session.server.sqlHandler.submitPreparedQuery(query, inputTypes, inputs, handler, saveColumns);
            post(request, query);
        } catch (SQLException ex) {
            TimingUtility.endTiming(request.session.key);
            throw new IllegalStateException(ex);
        }
        return results;
    }

    public int submitPreparedUpdate(MidtierRequestContext request, String query,
            DataType[] inputTypes, Object[] inputs) {
        int rv = 0;
        try {
            pre(request, query);
            rv = request.session.server.sqlHandler.submitPreparedUpdate(query, inputTypes, inputs);
            post(request, query);
        } catch (SQLException ex) {
            TimingUtility.endTiming(request.session.key);
            throw new IllegalStateException(ex);
        }
        return rv;
    }

}
