/*
 * Exposes the query service of the shared MidtierContext to remote callers, with one method for
 * each kind of query or update. Every method follows the same sequence. It resolves sessionKey
 * into a new request context before the try block, hands the request and arguments to
 * midtier.services.query, turns any Throwable into a CheckedExceptionWrapper through
 * processException, and releases the request in finally. Because the context is built outside the
 * try, a missing or unknown session fails before any query work starts. In that case no request is
 * assigned, so there is nothing to release.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.remote;

import com.ralnoro.analytics.timeseries.easysql.BasicResultsHandler;
import com.ralnoro.analytics.timeseries.easysql.BasicResultsHolder;
import com.ralnoro.analytics.timeseries.easysql.DataType;
import com.ralnoro.analytics.timeseries.easysql.SQLResults;
import com.ralnoro.analytics.timeseries.easysql.SQLResultsHandler;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteQueryServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

public class RemoteQueryServiceAdapter extends RemoteServiceAdapter implements RemoteQueryServiceInterface {
	private static final long serialVersionUID = +1L;
	
	public RemoteQueryServiceAdapter( MidtierContext midtier ) throws CheckedExceptionWrapper {
		super( midtier ) ;
		return ;
	}

	
	/**
	 * Runs sql and returns nothing. On failure, processException builds the wrapper first, then
	 * the finally release runs, and only then does the wrapped exception reach the caller.
	 */
	public void submit( String sessionKey, String sql ) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext( false, sessionKey ) ;
		try {
			midtier.services.query.submit( request , sql ) ;
		} catch( Throwable t ) {
			throw processException( t ) ;
		} finally {
			releaseRequestContext( request ) ;
		}
		return ;
	}
	
	/**
	 * The service's int result is returned unchanged. The release in finally runs after that value
	 * is computed, and its own errors are only logged, so a failure in destroy cannot alter or
	 * discard the count.
	 */
	public int submitUpdate( String sessionKey, String query ) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext( false, sessionKey ) ;
		try {
			return midtier.services.query.submitUpdate( request, query ) ;
		} catch( Throwable t ) {
			throw processException( t ) ;
		} finally {
			releaseRequestContext( request ) ;
		}
	}
	
	/**
	 * outputType is passed through to the service untouched. No conversion of the single result
	 * happens in the adapter.
	 */
	public Object submitObjectQuery( String sessionKey , String query , DataType outputType ) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext( false, sessionKey ) ;
		try {
			return midtier.services.query.submitObjectQuery( request, query, outputType ) ;
		} catch( Throwable t ) {
			throw processException( t ) ;
		} finally {
			releaseRequestContext( request ) ;
		}
	}
	
	/**
	 * trimResults is forwarded as given; the adapter does not trim anything itself.
	 */
	public String submitStringQuery( String sessionKey , String query , boolean trimResults ) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext( false, sessionKey ) ;
		try {
			return midtier.services.query.submitStringQuery( request, query, trimResults ) ;
		} catch( Throwable t ) {
			throw processException( t ) ;
		} finally {
			releaseRequestContext( request ) ;
		}
	}
	
	/**
	 * Works like submitObjectQuery but returns the service's array. outputType is forwarded
	 * untouched and the array reference is returned as is.
	 */
	public Object[] submitArrayQuery( String sessionKey , String query , DataType outputType ) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext( false, sessionKey ) ;
		try {
			return midtier.services.query.submitArrayQuery( request, query, outputType ) ;
		} catch( Throwable t ) {
			throw processException( t ) ;
		} finally {
			releaseRequestContext( request ) ;
		}
	}
	
	/**
	 * Both flags, trimResults and removeBlanks, are applied by the service rather than here. The
	 * returned array comes back exactly as the service gives it.
	 */
	public String[] submitStringArrayQuery( String sessionKey, String query, boolean trimResults, boolean removeBlanks ) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext( false, sessionKey ) ;
		try {
			return midtier.services.query.submitStringArrayQuery( request, query, trimResults, removeBlanks ) ;
		} catch( Throwable t ) {
			throw processException( t ) ;
		} finally {
			releaseRequestContext( request ) ;
		}
	}

	
	/**
	 * A new BasicResultsHandler is built from columnTypes and typeIfMissing on every call, so no
	 * handler state is shared between calls or sessions. The handler is passed with saveColumns to
	 * the service.
	 */
	public SQLResults<BasicResultsHolder> submitQuery( String sessionKey, String query, DataType[] columnTypes, DataType typeIfMissing, boolean saveColumns ) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext( false, sessionKey ) ;
		try {
			return midtier.services.query.submitQuery( request, query, ( SQLResultsHandler )new BasicResultsHandler( columnTypes, typeIfMissing ), saveColumns ) ;
		} catch( Throwable t ) {
			throw processException( t ) ;
		} finally {
			releaseRequestContext( request ) ;
		}
	}
	
	/**
	 * The adapter does not compare the lengths of parameterTypes and parameterValues; both arrays
	 * go to the service as given. As in submitQuery, a fresh BasicResultsHandler is created per
	 * call.
	 */
	public SQLResults<BasicResultsHolder> submitPreparedQuery( String sessionKey, String query, DataType[] parameterTypes, Object[] parameterValues, DataType[] columnTypes, DataType typeIfMissing, boolean saveColumns )
			throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext( false, sessionKey ) ;
		try {
			return midtier.services.query.submitPreparedQuery( request, query, parameterTypes, parameterValues, ( SQLResultsHandler )new BasicResultsHandler( columnTypes, typeIfMissing ), saveColumns ) ;
		} catch( Throwable t ) {
			throw processException( t ) ;
		} finally {
			releaseRequestContext( request ) ;
		}
	}

	/**
	 * Prepared counterpart of submitUpdate: the parameter arrays are forwarded as given and the
	 * service's int result is returned unchanged.
	 */
	public int submitPreparedUpdate( String sessionKey, String query, DataType[] parameterTypes, Object[] parameterValues ) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext( false, sessionKey ) ;
		try {
			return midtier.services.query.submitPreparedUpdate( request, query, parameterTypes, parameterValues ) ;
		} catch( Throwable t ) {
			throw processException( t ) ;
		} finally {
			releaseRequestContext( request ) ;
		}
	}
}
