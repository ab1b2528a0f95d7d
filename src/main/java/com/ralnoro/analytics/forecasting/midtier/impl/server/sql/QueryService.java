/*
 * Exposes the session's SQL operations as a midtier service. Each submit method first calls
 * assertEnvironment with true and then delegates to the request session's QueryManager, which does
 * the timing, logging and SQLException wrapping. getConnection is the one delegating method that
 * skips the environment check.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.server.sql;

import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.timeseries.easysql.SQLResultsHandler;

import java.sql.Connection;

public class QueryService extends MidtierService {
    
    /**
     * Passes the midtier context to MidtierService, which supplies assertEnvironment.
     */
    public QueryService(MidtierContext midtier)
    {
        super(midtier);
    }
    
    public Object submitObjectQuery(MidtierRequestContext request, String query, DataType type)
    {
        // The environment check runs before any SQL reaches the QueryManager; every submit method
        // here uses the same order.
        assertEnvironment(request, true);
        return request.session.queryManager.submitObjectQuery(request, query, type);
    }

    public String submitStringQuery(MidtierRequestContext request, String query, boolean trim)
    {
        assertEnvironment(request, true);
        return request.session.queryManager.submitStringQuery(request, query, trim);
    }

    public Object[] submitArrayQuery(MidtierRequestContext request, String query, DataType type)
    {
        assertEnvironment(request, true);
        return request.session.queryManager.submitArrayQuery(request, query, type);
    }

    public String[] submitStringArrayQuery(MidtierRequestContext request, String query, boolean trim, boolean removeEmpty)
    {
        assertEnvironment(request, true);
        return request.session.queryManager.submitStringArrayQuery(request, query, trim, removeEmpty);
    }

    public <T> SQLResults<T> submitQuery(MidtierRequestContext request, String query,
            SQLResultsHandler<T> handler, boolean saveColumns)
    {
        assertEnvironment(request, true);
        return request.session.queryManager.submitQuery(request, query, handler, saveColumns);
    }

    /**
     * Unlike the submit methods, this makes no environment check, and the QueryManager path it
     * calls adds no timing or logging.
     */
    public Connection getConnection(MidtierRequestContext request)
    {
        return request.session.queryManager.getConnection(request);
    }

    public int submitUpdate(MidtierRequestContext request, String query)
    {
        assertEnvironment(request, true);
        return request.session.queryManager.submitUpdate(request, query);
    }

    public void submit(MidtierRequestContext request, String sql)
    {
        assertEnvironment(request, true);
        request.session.queryManager.submit(request, sql);
    }

    /**
     * The input types and values are passed through unchanged. Any matching of types to values
     * happens in the handler below the QueryManager.
     */
    public <T> SQLResults<T> submitPreparedQuery(MidtierRequestContext request, String query,
            DataType[] inputTypes, Object[] inputs, SQLResultsHandler<T> handler, boolean saveColumns)
    {
        assertEnvironment(request, true);
        return request.session.queryManager.submitPreparedQuery(request, query, inputTypes,
                inputs, handler, saveColumns);
    }

    public int submitPreparedUpdate(MidtierRequestContext request, String query, DataType[] inputTypes, Object[] inputs)
    {
        assertEnvironment(request, true);
        return request.session.queryManager.submitPreparedUpdate(request, query,
                inputTypes, inputs);
    }
    
    public Object getRemoteDBConnection(MidtierRequestContext request)
    {
        assertEnvironment(request, true);
        return null;
    }
}
