/*
 * Lets remote callers run SQL through the midtier query service within their session. It covers
 * plain statements, updates returning an int, single values, arrays, full result sets and prepared
 * variants with typed inputs. All methods except getConnection use the same steps: create a
 * context, delegate, convert any Throwable with processException, and release in finally. Methods
 * returning result sets build a fresh BasicResultsHandler from the caller's DataType arguments.
 * The remote signature therefore carries only type descriptions, and the handler object is
 * constructed here for that one call.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.remote;

import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteQueryServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHandler;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHolder;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

import java.sql.Connection;

/**
 * Remote adapters from the server (midtier) implementation methods to the corresponding 
 * generic remote methods.
 * <br/>
 * @see RemoteQueryServiceInterface
 * @see MidtierRequestContext
 */
public class RemoteQueryServiceAdapter extends RemoteServiceAdapter implements RemoteQueryServiceInterface {
	private static final long serialVersionUID = 1L;

	/**
	 * Passes the midtier context to the superclass; the query service is reached through the
	 * inherited midtier field.
	 */
	public RemoteQueryServiceAdapter(MidtierContext midtier) throws CheckedExceptionWrapper {
		super(midtier);
	}

	@Override
	public void submit(String sessionKey, String sql) throws CheckedExceptionWrapper {
		// The context is created before the try block, so a failure there skips release. After
		// that, finally releases it whether the statement succeeds or throws.
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			midtier.services.query.submit(request, sql);
		} catch (Throwable t) {
			// Any Throwable, including database and runtime errors raised by the service, is
			// converted through processException before being thrown to the remote caller.
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public int submitUpdate(String sessionKey, String query) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			return midtier.services.query.submitUpdate(request, query);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public Object submitObjectQuery(String sessionKey, String query, DataType type) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			// The caller's DataType is forwarded as is, and the returned Object is passed back
			// without casting or checking it against that type.
			return midtier.services.query.submitObjectQuery(request, query, type);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public String submitStringQuery(String sessionKey, String query, boolean trim) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			// The trim flag, and removeEmpty in submitStringArrayQuery, are forwarded unchanged;
			// any trimming or filtering happens in the service, not in this adapter.
			return midtier.services.query.submitStringQuery(request, query, trim);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public Object[] submitArrayQuery(String sessionKey, String query, DataType type) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			return midtier.services.query.submitArrayQuery(request, query, type);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public String[] submitStringArrayQuery(String sessionKey, String query, boolean trim, boolean removeEmpty) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			return midtier.services.query.submitStringArrayQuery(request, query, trim, removeEmpty);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public SQLResults<BasicResultsHolder> submitQuery(String sessionKey, String query, DataType[] outputTypes, DataType defaultOutputType, boolean saveColumns) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			// A new BasicResultsHandler is built on each call from outputTypes and
			// defaultOutputType, and this adapter does not keep it afterwards. saveColumns is
			// forwarded as given.
			return midtier.services.query.submitQuery(request, query, new BasicResultsHandler(outputTypes, defaultOutputType), saveColumns);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public Connection getConnection(String sessionKey) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		return midtier.services.query.getConnection(request);
	}

	@Override
	public SQLResults<BasicResultsHolder> submitPreparedQuery(
			String sessionKey, String query, 
			DataType[] inputTypes, 
			Object[] inputs, 
			DataType[] outputTypes, 
			DataType defaultOutputType, 
			boolean saveColumns)
					throws CheckedExceptionWrapper 
	{
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			// Builds the results handler the same way as submitQuery. inputTypes and inputs are
			// passed as two arrays exactly as received, leaving any pairing of types with values
			// to the service.
			return midtier.services.query.submitPreparedQuery(request, query, inputTypes, inputs, new BasicResultsHandler(outputTypes, defaultOutputType), saveColumns);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}

	@Override
	public int submitPreparedUpdate(String sessionKey, String query, 
			DataType[] inputTypes, 
			Object[] inputs)
					throws CheckedExceptionWrapper 
	{
		MidtierRequestContext request = createRequestContext(false, sessionKey);
		try {
			// Uses the same input forwarding as submitPreparedQuery, with no results handler. The
			// int from the service is returned unchanged.
			return midtier.services.query.submitPreparedUpdate(request, query, inputTypes, inputs);
		} catch (Throwable t) {
			throw processException(t);
		} finally {
			releaseRequestContext(request);
		}		
	}
}
