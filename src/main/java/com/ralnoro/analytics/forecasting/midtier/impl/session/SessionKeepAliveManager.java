/*
 * Keeps session connections alive with a daemon timer that touches the trusted and user JPS
 * contexts of each session in the midtier session map, first one period after construction and
 * then once every period; destroy cancels the timer.
 */
package com.ralnoro.analytics.forecasting.midtier.impl.session;

import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * This class is used to periodically ping session JPS connections.
 */
public class SessionKeepAliveManager {

  private static final Logger logger = Logger.getLogger( SessionKeepAliveManager.class );
  
  private Timer timer;

  /**
   * Constructor
   * @param pingDelayMins ping period, in minutes
   */
  public SessionKeepAliveManager( long pingDelayMins ) {
    // Minutes are converted to milliseconds and used as both the first delay and the period, so 5
    // becomes 300000.
    final long pingDelayMillis = pingDelayMins * 60000;
    timer = new Timer( "Forecast Server Keep-Alive Monitor", true );
    timer.schedule( new TimerTask() { public void run() { check(); } }, pingDelayMillis, pingDelayMillis );
    if( logger.isInfoEnabled() )
      logger.info( "Session keep-alive thread started with polling period " + pingDelayMillis + " ms" );
  }
  
  /**
   * Handles the polling operation
   */
  private void check() {
    logger.info( "Keep-alive action triggered" );
    for( MidtierSessionContext session : MidtierContext.midtier.sessionMap.values() ) { 
      // Each touch has its own catch of Throwable, so a failing trusted context does not skip the
      // user one. No exception escapes run, which would otherwise cancel the whole
      // java.util.Timer.
      try {
        if( session.trustedJPSContext!=null )
          session.trustedJPSContext.touch();
      }
      catch( Throwable t ) {
        logger.warn( "Exception caught during trusted-session keep-alive call", t );
      }
      try {
        if( session.userJPSContext!=null )
          session.userJPSContext.touch();
      }
      catch( Throwable t ) {
        logger.warn( "Exception caught during user-session keep-alive call", t );
      }
    }
  }

  /**
   * Destroys this session keep-alive manager
   */
  public void destroy() {
    timer.cancel();
  }

}
