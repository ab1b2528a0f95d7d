package com.ralnoro.analytics.ets.tsx.remote.impl;

import com.ralnoro.analytics.ets.tsx.midtier.MidtierContext;
import com.ralnoro.analytics.ets.tsx.midtier.MidtierRequestContext;
import com.ralnoro.analytics.ets.tsx.midtier.MidtierSessionContext;
import com.ralnoro.analytics.ets.tsx.session.InvalidTSXSessionException;
import com.ralnoro.analytics.timeseries.exception.ExceptionUtility;
import com.ralnoro.analytics.timeseries.exception.ThrowablePatternFilter;

import org.apache.log4j.Logger;

/**
 * Provides common logic for the remoting interface.  Shared by all "*ServiceImpl" classes.
 * @see Logger
 */
public abstract class AbstractRemoteServiceImpl {
    
   /** Logger instance used to report problems within the server. */
   private static final Logger logger = Logger.getLogger(AbstractRemoteServiceImpl.class);
    
   /**
    * When present and true, remote service requests will be tagged with the callsite to support troubleshooting.
    * @see #DEBUG_ENTRY_POINT
    */
   public static final String KEY_DEBUG_ENTRY_POINTS = "tss.debug.remote.calls";
   
   /** When <tt>true</tt>, remote service requests will be tagged with the callsite to support troubleshooting.
    * @see #KEY_DEBUG_ENTRY_POINTS */
   private static final boolean DEBUG_ENTRY_POINT = Boolean.getBoolean(KEY_DEBUG_ENTRY_POINTS);
   
   /** The midtier context which is owning this object. */
   protected final MidtierContext midtier;
   
   /**
    * Initializes an instance to represent services running in the context of the specified midtier.
    * @param midtier - the midtier context in which this object is running
    */
   public AbstractRemoteServiceImpl(MidtierContext midtier) {
      this.midtier = midtier;
   }
   
   /**
    * Returns a midtier session associated with the specified key, generating an exception if no such session exists.
    * @param key - the session key
    * @return A session context associated with the specified key.
    * @throws IllegalArgumentException If <tt>key</tt> is <tt>null</tt>
    * @throws InvalidTSXSessionException If such a session does not exist
    * @see MidtierContext#sessionMap
    */
   private MidtierSessionContext resolveSession(String key) {
      if (key == null) throw new IllegalArgumentException("No session key provided");
      final MidtierSessionContext context = midtier.sessionMap.get(key);
      if (context == null) throw new InvalidTSXSessionException("Session does not exist");
      return context;
   }
   
   /**
    * Sets a timestamp for the beginning of a midtier request and optionally identifies the call site through
    * stack backtrace analysis. 
    * @param request - describes the midtier request
    */
   private void populateEntryPoint(MidtierRequestContext request) {
      if (request.startTime == null) request.startTime = System.currentTimeMillis();
      if (DEBUG_ENTRY_POINT) {
         final StackTraceElement elem = Thread.currentThread().getStackTrace()[3];
         final String className = elem.getClassName();
         final int mark = className.lastIndexOf('.');
         final String simpleClassName = (mark < 0 ? className : className.substring(mark + 1));
         request.entryPoint = className + '.' + elem.getMethodName();
         request.entryPointSimple = simpleClassName + '.' + elem.getMethodName();
      } else {
         request.entryPointSimple = request.entryPoint = "UNIDENTIFIED_CALL";
      }      
      if (logger.isTraceEnabled()) {
         logger.trace("ENTER " + request.entryPoint + " [" + request.key + "]");
      }
   }
   
   /**
    * Creates an instance describing a midtier request that is not associated with any specific session context.
    * @param daemon - <tt>true</tt> if the request should be classified as a daemon request
    * @return The request context which was created.
    * @see MidtierRequestContext#MidtierRequestContext(boolean)
    */
   protected MidtierRequestContext createRequestContext(boolean daemon) {
      try {
         final MidtierRequestContext request = new MidtierRequestContext(daemon);
         populateEntryPoint(request);
         return request;
      } catch (Throwable t) {
         throw new RuntimeException(t);
      }
   }
   
   /**
    * Creates an instance describing a midtier request in the context of the specified session.
    * @param daemon - <tt>true</tt> if the request should be classified as a daemon request
    * @param sessionKey - the key of the session in whose session the request should be processed
    * @return The request context which was created, associated with the session.
    * @see MidtierRequestContext#MidtierRequestContext(boolean)
    * @see #resolveSession(String)
    */
   protected MidtierRequestContext createRequestContext(boolean daemon, String sessionKey) {
      try {
         final MidtierSessionContext session = resolveSession(sessionKey);
         final MidtierRequestContext request = new MidtierRequestContext(daemon);
         populateEntryPoint(request);
         session.associate(request);
         return request;
      } catch (Throwable t) {
         throw new RuntimeException(t);
      }
   }
   
   /**
    * Releases resources used by a midtier request context previously returned by {@link #createRequestContext(boolean)}
    * or {@link #createRequestContext(boolean, String)}. 
    * @param request - the request to be released
    */
   protected void releaseRequestContext(MidtierRequestContext request) {
      if (logger.isTraceEnabled()) {
         logger.trace("EXIT " + request.entryPoint + " [" + request.key + "] " +
            "duration=" + ((System.currentTimeMillis() - request.startTime) / 1000.) + " seconds");               
      }
      try {
         request.destroy();
      } catch (Throwable t) {
         // eat the exception; logging it will help identify any possible root cause
         logger.error(t);
      }
   }

   /**
    * Mutates the exception chain into something safe to send across a remote request.
    * @param t - the exception to be examined and possibly mutated
    * @return A wrapper exception suitable for propagation across the remote API
    * @see ExceptionUtility#mutate
    * @see ThrowablePatternFilter
    * @see ExceptionUtility#wrap
    */
   protected RuntimeException processException(Throwable t) {
      try {
         t = ExceptionUtility.mutate(t, new ThrowablePatternFilter(midtier.options.unsafeRemoteExceptions, midtier.options.safeRemoteExceptions, true));
      } catch (Throwable e) {
         logger.warn("Exception chain mutation failed; sending unmutated chain to client", e);
         logger.warn("  ...exception being processed was...", t);
      }
      return (RuntimeException) ExceptionUtility.wrap(RuntimeException.class, t);
   }
}
