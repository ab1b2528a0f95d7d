/*
 * Opens and closes midtier sessions for remote callers, using the same create, delegate,
 * processException and release sequence as the other adapters.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.remote;

import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteSessionServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.svcs.authentication.client.SecurityContext;

public class RemoteSessionServiceAdapter extends RemoteServiceAdapter implements RemoteSessionServiceInterface {
	private static final long serialVersionUID = +1L;
	
	public RemoteSessionServiceAdapter( MidtierContext midtier ) throws CheckedExceptionWrapper {
		super( midtier ) ;
		return ;
	}

	/**
	 * No session exists yet, so the request context is created without a key. Only the key field
	 * of the opened session is returned to the caller.
	 */
	public String open( SecurityContext sc, String sessionDescription ) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext( false ) ;
		try {
			return midtier.services.session.open( request , sc, sessionDescription ).key ;
		} catch( Throwable t ) {
			throw processException( t ) ;
		} finally {
			releaseRequestContext( request ) ;
		}
	}

	/**
	 * The service receives no key. The session to close reaches it only through the request that
	 * createRequestContext associated with sessionKey.
	 */
	public void close( String sessionKey ) throws CheckedExceptionWrapper {
		MidtierRequestContext request = createRequestContext( false , sessionKey ) ;
		try {
			midtier.services.session.close( request, false ) ;
		} catch( Throwable t ) {
			throw processException( t ) ;
		} finally {
			releaseRequestContext( request ) ;
		}
	}
}
