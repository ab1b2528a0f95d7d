/*
 * Holds the logic shared by every remote adapter: turning a session key into a per-call request
 * context, releasing that context, and converting exceptions before they leave the midtier.
 * Subclasses call createRequestContext before their try block, processException in catch, and
 * releaseRequestContext in finally.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.remote;

import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.forecasting.midtier.impl.session.MidtierSessionContext;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.analytics.timeseries.exception.ExceptionUtility;
import com.ralnoro.analytics.timeseries.exception.ThrowablePatternFilter;

import org.apache.log4j.Logger;

public class RemoteServiceAdapter {
	private static final Logger logger = Logger.getLogger( RemoteServiceAdapter.class ) ;
	
	/**
	 * Shared context that subclasses read for services and options, and that resolveSession reads
	 * for sessionMap. It is set once in the constructor.
	 */
	protected final MidtierContext midtier ;

	public RemoteServiceAdapter( MidtierContext midtier ) throws CheckedExceptionWrapper {
		this.midtier = midtier ;
		return ;
	}
	
	/**
	 * A null key throws IllegalArgumentException, and a key absent from sessionMap throws
	 * IllegalStateException. Both are wrapped by the caller, createRequestContext.
	 */
	private MidtierSessionContext resolveSession( String key ) {
		MidtierSessionContext ctx ;
		if( key == null ) throw new IllegalArgumentException( "No session key provided" ) ;
		if( ( ctx = midtier.sessionMap.get( key ) ) == null ) throw new IllegalStateException( "Session does not exist" ) ;
		return ctx ;
	}
	
	/**
	 * Used where no session exists yet, as when opening one. Any construction failure is wrapped
	 * directly rather than through processException.
	 */
	protected MidtierRequestContext createRequestContext( boolean debugLogging ) throws CheckedExceptionWrapper {
		MidtierRequestContext rctx ;
		try {
			rctx = new MidtierRequestContext( debugLogging ) ;
		} catch( Throwable t ) {
			throw new CheckedExceptionWrapper( t ) ;
		}
		return rctx ;
	}
	
	/**
	 * The session is resolved before the request is built, so an unknown key creates no request
	 * context. Exceptions here are wrapped directly and skip the pattern filter applied in
	 * processException.
	 */
	protected MidtierRequestContext createRequestContext( boolean debugLogging, String sessionKey ) throws CheckedExceptionWrapper {
		MidtierRequestContext rctx ;
		try {
			MidtierSessionContext sctx = resolveSession( sessionKey ) ;
			rctx = new MidtierRequestContext( debugLogging ) ;
			sctx.associate( rctx ) ;
		} catch( Throwable t ) {
			throw new CheckedExceptionWrapper( t ) ;
		}
		return rctx ;
	}
	
	/**
	 * Errors from destroy are logged and swallowed, so they never replace the result or the
	 * exception of the call being finished.
	 */
	protected void releaseRequestContext( MidtierRequestContext rctx ) {
		try {
			rctx.destroy() ;
		} catch( Throwable t ) {
			logger.error( t ) ;
		}
		return ;
	}
	
	/**
	 * Filters the exception chain using the two pattern lists in midtier.options. If that mutation
	 * throws, both exceptions are logged and the original t is wrapped instead.
	 */
	protected CheckedExceptionWrapper processException( Throwable t ) {
		try {
			t = ExceptionUtility.mutate( t , new ThrowablePatternFilter(
					midtier.options.unsafeRemoteExceptions ,
					midtier.options.safeRemoteExceptions ,
					true ) ) ;
		} catch( Throwable t2 ) {
			logger.warn( "Exception chain mutation failed; sending unmutated chain to client" , t2 ) ;
			logger.warn( "  ...exception being processed was...", t ) ;
		}
		return ( CheckedExceptionWrapper )ExceptionUtility.wrap( CheckedExceptionWrapper.class , t ) ;
	}
}
