/*
 * Exposes the query manager's SQL operations as a midtier service. Each method first calls
 * assertEnvironment(request, true), inherited from MidtierService, and then forwards the same
 * arguments to the query manager stored on the request's session. The check therefore runs before
 * any timing, logging or SQL work starts. Timing, logging and conversion of SQLException to
 * IllegalStateException all happen in QueryManager, not here.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.server.sql;

import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.timeseries.easysql.SQLResultsHandler;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierService;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;

/**
 * Handles SQL queries issued through the session's query manager.
 * 
 */
public class QueryService extends MidtierService {

	public QueryService(MidtierContext midtier) {
		// The midtier context is handed to the base service, which supplies assertEnvironment.
		super(midtier);
	}

	public Object submitObjectQuery(MidtierRequestContext request, String query, DataType type) {
		assertEnvironment(request, true);
		// The request is forwarded along with the query, so the manager can reach the session's
		// timing key, options and log.
		return request.session.queryManager.submitObjectQuery(request, query, type);
	}

	public String submitStringQuery(MidtierRequestContext request, String query, boolean trim) {
		assertEnvironment(request, true);
		return request.session.queryManager.submitStringQuery(request, query, trim);
	}

	public Object[] submitArrayQuery(MidtierRequestContext request, String query, DataType type) {
		assertEnvironment(request, true);
		return request.session.queryManager.submitArrayQuery(request, query, type);
	}

	public String[] submitStringArrayQuery(MidtierRequestContext request, String query, boolean trim, boolean removeEmpty) {
		assertEnvironment(request, true);
		return request.session.queryManager.submitStringArrayQuery(request, query, trim, removeEmpty);
	}

	public <T> SQLResults<T> submitQuery(MidtierRequestContext request, String query, SQLResultsHandler<T> handler, boolean saveColumns) {
		assertEnvironment(request, true);
		return request.session.queryManager.submitQuery(request, query, handler, saveColumns);
	}

	public int submitUpdate(MidtierRequestContext request, String query) {
		assertEnvironment(request, true);
		return request.session.queryManager.submitUpdate(request, query);
	}

	public void submit(MidtierRequestContext request, String sql) {
		assertEnvironment(request, true);
		// No result is returned; failures surface only as the unchecked exception thrown by the
		// manager.
		request.session.queryManager.submit(request, sql);
	}

	public <T> SQLResults<T> submitPreparedQuery(MidtierRequestContext request, String query, DataType[] inputTypes, Object[] inputs, SQLResultsHandler<T> handler, boolean saveColumns) {
		assertEnvironment(request, true);
		// Input types and values are forwarded as given, so their lengths and order must already
		// match the query's parameters.
		return request.session.queryManager.submitPreparedQuery(request, query, inputTypes, inputs, handler, saveColumns);
	}

	public int submitPreparedUpdate(MidtierRequestContext request, String query, DataType[] inputTypes, Object[] inputs) {
		assertEnvironment(request, true);
		return request.session.queryManager.submitPreparedUpdate(request, query, inputTypes, inputs);
	}
	
	public Object getRemoteDBConnection(MidtierRequestContext request) {
		assertEnvironment(request, true);
		return null;
	}
}
