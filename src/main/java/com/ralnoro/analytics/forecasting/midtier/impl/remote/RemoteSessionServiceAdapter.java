/*
 * Exposes session open, close and interrupt to remote callers, using the shared adapter plumbing.
 * open runs under a session-less request context, because the session is created by that call and
 * only its key goes back. close and interrupt need an existing key and bind their request to that
 * session before acting.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.remote;

import com.ralnoro.analytics.forecasting.client.api.UserContext;
import com.ralnoro.analytics.forecasting.midtier.api.remote.RemoteSessionServiceInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;
import com.ralnoro.svcs.authentication.client.SecurityContext;

public class RemoteSessionServiceAdapter extends RemoteServiceAdapter implements RemoteSessionServiceInterface {

	private static final long serialVersionUID = 1L;

	public RemoteSessionServiceAdapter(final MidtierContext midtier) throws CheckedExceptionWrapper {
		super(midtier);
	}

    public String
    open (
    	final SecurityContext       sc,
    	final String                desc,
    	final UserContext           userCtx
    ) throws CheckedExceptionWrapper {
    	// No session key is needed here because no session exists until the service's open
    	// returns.
    	final MidtierRequestContext context = createRequestContext (false);
    	try {
    		// Only the key field of the returned object reaches the caller; later calls pass that
    		// string to find the session again.
    		return midtier.services.session.open (
    			context,
    			sc,
    			desc,
    			userCtx
    		).key;
    		
		} catch (final Throwable t) {
			throw processException (t);
		} finally {
			releaseRequestContext (context);
		}
    } // open()
    

    public void
    close (
    	final String sessionKey
    ) throws CheckedExceptionWrapper {
    	// An unknown or already removed key fails here, before the session service is called.
    	final MidtierRequestContext context = createRequestContext (false, sessionKey);
    	try {
    		midtier.services.session.close (
    			context,
    			false
    		);
    		
		} catch (final Throwable t) {
			throw processException (t);
		} finally {
			releaseRequestContext (context);
		}
    } // close()

    
    public boolean 
    interrupt (
    	final String sessionKey,
    	final String interruptID
    ) throws CheckedExceptionWrapper {
    	final MidtierRequestContext context = createRequestContext (false, sessionKey);
    	try {
    		// Calls interrupt on the session held by the request context rather than through a
    		// midtier service, and returns its boolean as is.
    		return context.session.interrupt (interruptID);
    		
		} catch (final Throwable t) {
			throw processException (t);
		} finally {
			releaseRequestContext (context);
		}
    } 
}
