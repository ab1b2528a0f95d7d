/*
 * Shared plumbing for the remote adapters: it looks up a session by key, creates and releases
 * per-call request contexts, and converts failures into CheckedExceptionWrapper. Subclasses call
 * createRequestContext before their try block, processException in catch, and
 * releaseRequestContext in finally. The midtier field is the single context through which
 * sessions, services and options are reached.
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

	private static final Logger logger = Logger.getLogger (RemoteServiceAdapter.class);
	
	protected final MidtierContext midtier;
	
	public RemoteServiceAdapter(final MidtierContext midtier) throws CheckedExceptionWrapper {
		this.midtier = midtier;
	}
	
    private MidtierSessionContext resolveSession(final String key) {
    	// A null key gives IllegalArgumentException and an unknown key gives
    	// IllegalStateException. createRequestContext wraps both.
    	if (key == null) throw new IllegalArgumentException ("No session key provided");
    	
    	final MidtierSessionContext context = midtier.sessionMap.get (key);
    	if (context == null) throw new IllegalStateException ("Session does not exist");
    	
    	return context;
    } // resolveSession()
	
    
    /**
     * Used where no session exists yet, such as opening one; any construction failure is wrapped.
     */
    protected MidtierRequestContext createRequestContext (final boolean isDaemon) throws CheckedExceptionWrapper {
    	try {
    		return new MidtierRequestContext (isDaemon);
		} catch (final Throwable t) {
			throw new CheckedExceptionWrapper (t);
		}
    } // createRequestContext()
    
    protected MidtierRequestContext createRequestContext (final boolean isDaemon, final String sessionKey) throws CheckedExceptionWrapper {
    	try {
    		final MidtierSessionContext session      = resolveSession (sessionKey);
    		final MidtierRequestContext   request    = new MidtierRequestContext (isDaemon);
    		
    		try {
    			session.associate (request);
    		} catch (final Throwable t1) {
    			// The caller never receives this request if association fails, so it is destroyed
    			// here before rethrowing.
    			releaseRequestContext (request);
    			throw t1;
    		}
    		
    		return  request;
		} catch (final Throwable t) {
			throw new CheckedExceptionWrapper (t);
		}
    } // createRequestContext()
    
    protected void releaseRequestContext (final MidtierRequestContext context) {
    	try {
    		context.destroy();
    		
		} catch (final Throwable t) {
			// Logged and swallowed so that cleanup in a finally block never replaces a result or
			// exception already on its way out.
			logger.error (t);
		}
    } // releaseRequestContext()

    protected CheckedExceptionWrapper processException (Throwable t) {
    	try {
    		t = ExceptionUtility.mutate (t, 
    			new ThrowablePatternFilter (
    				midtier.options.unsafeRemoteExceptions,
    				midtier.options.safeRemoteExceptions,
    				true
    			)
    		);
    		
    	} catch (final Throwable t1) {
    		// If filtering fails, both throwables are logged and the unfiltered one is still
    		// wrapped and returned.
    		logger.warn ("Exception chain mutation failed; sending unmutated chain to client", t1);
    		logger.warn ("  ...exception being processed was...", t);
    	}
    	
    	// The cast relies on wrap returning an instance of the class passed to it.
    	return (CheckedExceptionWrapper) ExceptionUtility.wrap (CheckedExceptionWrapper.class, t);
    } // processException()
	
	
	
}
