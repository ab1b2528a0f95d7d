package com.ralnoro.analytics.forecasting.midtier.impl.session;

import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.analytics.forecasting.midtier.impl.request.MidtierRequestContext;

import org.apache.log4j.Logger;

/**
 * This class encapsulates the logic necessary to reap a
 * timed-out session (which is defined as having no open
 * requests, but elapsed time exceeding the configured timeout,
 * since the last request ended)
 */
public class SessionReaper extends Thread {
  
  private static final Logger logger = Logger.getLogger( SessionReaper.class );
  
  /**
   * Convenience method for launching a session-closing thread
   * from the session timeout manager
   * @param session the session to close
   */
  public static void killSession( MidtierSessionContext session ) {
    // Each close runs on its own thread, so the timeout timer's thread is not held up by a session
    // close.
    Thread t = new SessionReaper( session );
    t.start();
  }
  
  private final MidtierSessionContext session;

  private SessionReaper( MidtierSessionContext session ) {
    this.session = session;
  }
  
  @Override public void run() {
    MidtierRequestContext request = new MidtierRequestContext( true );
    try {
      // Association must come first because close reads the session from the request.
      session.associate( request );
      MidtierContext.midtier.services.session.close( request, true );
    }
    catch( Throwable t ) {
      // Any failure is logged and dropped; the thread then ends.
      logger.warn( "Exception caught during session reaping; ignoring", t );
    }
    finally {
      // Runs whether or not association or close succeeded.
      request.destroy();
    }
  }
  
}
