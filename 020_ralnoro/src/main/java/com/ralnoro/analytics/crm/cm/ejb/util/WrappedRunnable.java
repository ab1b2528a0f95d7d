/*
 * Captures thread-bound context when the object is built: security context, locale, app config,
 * client id and request attributes. It replays that context on whatever thread later calls run.
 * run installs the context inside a ProxyContext begin/end bracket, calls the CallableWithInstance
 * with its argument and passes the result to the AsyncResultHandler. On failure the first
 * Throwable goes through the callable's hook and then the subclass's hook before any exception is
 * reported. Every holder is cleared at the end so the executing thread keeps none of this job's
 * context.
 */
package com.ralnoro.analytics.crm.cm.ejb.util;

import com.ralnoro.analytics.crm.ejb.ProxyContext;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.config.AppConfigHolder;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.session.UniqueClientIDHolder;
import com.ralnoro.ci.services.common.util.HttpRequestUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.Serializable;
import java.util.Locale;

import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * WrappedRunnable class. We use this wrapper class to hold non - MVC dependant data and wrap each
 * execution state before our Runnable object does it's magic.
 */
public abstract class WrappedRunnable<T, V> implements Runnable {

	private final String identifier;
	private final V argument; 
    private final CallableWithInstance<T, V> r;
    private final SecurityContext  securityContext;
    private final java.util.Locale  locale;
    private final String appConfig;
    private final String uniqueClientId;
    private final Log log;
    private final AsyncResultHandler<T> rh;
    
    private final Serializable requestAttributes;
    
    /**
     * 
     * @param identifier - used to identify the job on a given SID
     * @param argument - the argument to pass to the job when it runs
     * @param r - the runnable part of the job
     * @param rh - handle results of the job
     */
    protected WrappedRunnable(@NonNull final Log log, final String identifier, final V argument, final CallableWithInstance<T, V> r, @NonNull final AsyncResultHandler<T> rh) {
        this.identifier=identifier;
        this.argument=argument;
        this.r=r;
        // Read at construction, so the job runs with the caller's identity even if run executes on
        // another thread.
        this.securityContext=SecurityContextHolder.getContext();
        this.locale = LocaleHolder.getLocale();
        this.appConfig = AppConfigHolder.getAppConfig();
        this.uniqueClientId=UniqueClientIDHolder.get();
        this.log = log;
        this.rh = rh;
        // Request attributes are stored in serializable form here and restored at the start of
        // run.
        this.requestAttributes = HttpRequestUtil.storeRequestAttributes();
    }
    
    @Override
    public String toString() {
    	return identifier;
    }
    
    @Override
    public void run() {
        Throwable caughtThrowable = null;
        // Cleared first so anything left on the running thread cannot mix with this job's context
        // before the captured values are set.
        ServiceContext.clear();
        HttpRequestUtil.clearRequestAttributes();
    	try {
    		HttpRequestUtil.setRequestAttributes(this.requestAttributes);
            ProxyContext.begin();
            ProxyContext.setIdentifier(identifier);
            SecurityContextHolder.setContext(this.securityContext);
            LocaleHolder.setLocale(this.locale);
            AppConfigHolder.setAppConfig(this.appConfig);
            UniqueClientIDHolder.set(this.uniqueClientId);
            if (log.isDebugEnabled(7)) {
            	log.debug(7, "-> " + identifier);
            }
            
            try { 
            	// A value reaches the handler only when call returns normally; an exception thrown
            	// by rh.setValue itself is also caught here and treated as a job failure.
            	rh.setValue(r.call(argument)); 
            } catch (Throwable t) { 
            	caughtThrowable = t; 
            }
    	} catch (Throwable t) {
    		// Only the first failure is kept; a later one from setup or callComplete never
    		// replaces it.
    		if (null == caughtThrowable) caughtThrowable = t;
    	} finally {
    		try { 
    			// callComplete runs on success and on failure alike.
    			r.callComplete(argument); 
    		} catch (Throwable t) { 
    			if (null == caughtThrowable) caughtThrowable = t; 
    		}
    		
    		if (null != caughtThrowable) {
	    		try { 
	    			try {
	    				// The callable's hook may replace the failure: if it throws, that new
	    				// Throwable is what the subclass hook receives.
	    				r.handleCaughtException(argument, caughtThrowable);
	    			} catch (Throwable t) {
	    				caughtThrowable = t;
	    			} finally {
	    				// This hook decides what is reported. A CIException goes to the handler as
	    				// is, any other Throwable is wrapped, and a normal return reports no
	    				// exception at all.
	    				handleCaughtException(caughtThrowable); 
	    			}
	    		} catch (CIException e) {
	    			rh.setException(e);
	    		} catch (Throwable t) {
	    			// else wrap it 
                    CIException e = new CIException(new IllegalStateException());
                    e.fillInStackTrace();
                    rh.setException(e);
	    		}
    		}
	
            if (log.isDebugEnabled()) {
            	log.debug(7, "<- " + identifier);
            }
            ProxyContext.end();
            
            // clear after end()
            SecurityContextHolder.clearContext();
            LocaleHolder.clear();
            AppConfigHolder.clear();
            UniqueClientIDHolder.clear();
            ServiceContext.clear();
            HttpRequestUtil.clearRequestAttributes();
   		}
    }
    
    
	/**
	 * Receives the final failure; only CIException is passed through unchanged.
	 */
	protected abstract void handleCaughtException(final Throwable t) throws CIException;

	@NonNull
	public static <X> AsyncResultHandler<X> defaultResultHandler(final SID sid, final String proxyName) {
		return new DefaultAsyncResultHandler<X>(sid, proxyName);
	}
	
	/**
	 * Delivers each value or exception as a client object event through the task manager bean,
	 * keyed by the SID, a token made at construction and the proxy name.
	 */
	private static class DefaultAsyncResultHandler<X> implements AsyncResultHandler<X> {

		private final SID sid;
		private final String uniqueId;
		private final String proxyName;
		
		private DefaultAsyncResultHandler(final SID sid, final String proxyName) {
			this.sid = sid;
			this.uniqueId = TokenGenerator.next();
			this.proxyName = proxyName;
		}
		
		@Override
		public void setValue(final X value) {
			// Requires the value to be Serializable or null; otherwise the cast throws
			// ClassCastException, which run treats as a job failure.
			Serializable s = (Serializable)value;			
			WebAppContext.getTaskManagerBean().fireClientObjectEvent(sid, uniqueId, proxyName, s);	
		}

		@Override
		public void setException(final Exception ex) {
			WebAppContext.getTaskManagerBean().fireClientObjectEvent(sid, uniqueId, proxyName, ex);		
		}

		@Override
		public String getUniqueId() {
			return uniqueId;
		}

		@Override
		public String getProxyName() {
			return proxyName;
		}		
	}
}
