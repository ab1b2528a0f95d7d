/*
 * Forwards two time calculations, intnx and intck, to midtier.services.time for a given session.
 * Both use the standard sequence of creating a session-bound request, delegating, converting any
 * Throwable through processException, and releasing the request in finally.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.remote;

import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteTimeServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

public class RemoteTimeServiceAdapter extends RemoteServiceAdapter implements RemoteTimeServiceInterface {
	private static final long serialVersionUID = +1L;
	
	public RemoteTimeServiceAdapter( MidtierContext midtier ) throws CheckedExceptionWrapper {
		super( midtier ) ;
		return ;
	}

	/**
	 * interval, time, step and alignment go through unchanged. The boxed Double result is returned
	 * exactly as the service gives it, including null.
	 */
	public Double intnx( String sessionKey, String interval, double time, int step, String alignment ) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext( false, sessionKey ) ;
		try {
			return midtier.services.time.intnx( request , interval, time, step, alignment ) ;
		} catch( Throwable t ) {
			throw processException( t ) ;
		} finally {
			releaseRequestContext( request ) ;
		}
	}
	
	/**
	 * Same pattern as intnx but with two time values and no step or alignment. No arithmetic
	 * happens in the adapter.
	 */
	public Double intck( String sessionKey, String interval, double time1, double time2 ) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext( false, sessionKey ) ;
		try {
			return midtier.services.time.intck( request , interval, time1, time2 ) ;
		} catch( Throwable t ) {
			throw processException( t ) ;
		} finally {
			releaseRequestContext( request ) ;
		}
	}
}
