package com.ralnoro.analytics.forecasting.midtier.impl.session;

import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * This class is used to manage session timeouts by periodically inspecting session contexts;
 * if a session has been idle for at least the configured timeout, the session is reaped.
 */
public class SessionTimeoutManager {

  private static final Logger logger = Logger.getLogger( SessionTimeoutManager.class );

  private Timer timer;
  private long timeoutSecs;
  
  /**
   * Constructor
   * @param timeoutMins idle timeout, in minutes
   * @param pollDelayMins polling period, in minutes
   */
  public SessionTimeoutManager( long timeoutMins, long pollDelayMins ) {
    // Converted to seconds to compare with getIdleTime, e.g. 30 minutes gives 1800.
    this.timeoutSecs = timeoutMins * 60;
    // E.g. 1 minute gives 60,000 ms. The first poll comes one full period after construction.
    final long pollDelayMS = pollDelayMins * 60000;
    // A daemon timer thread does not keep the JVM running.
    timer = new Timer( "Forecast Server Timeout Monitor", true );
    timer.schedule( new TimerTask() { public void run() { check(); } }, pollDelayMS, pollDelayMS );
  }
  
  /**
   * Handles the periodic polling operation
   */
  private void check() {
    if( logger.isInfoEnabled() )
      logger.info( "Timeout check initiated" );
    for( MidtierSessionContext session : MidtierContext.midtier.sessionMap.values() ) { 
      // Sessions running a user request report zero idle time and are never reaped. A session
      // still in the map at the next poll can start another reaper, whose close then finds it
      // already removed.
      if( session.getIdleTime() >= timeoutSecs ) {
        if( logger.isInfoEnabled() )
          logger.info( "Reaping timed-out session " + session.key );
        SessionReaper.killSession( session );
      }
    }
  }

  /**
   * Destroys this session timeout manager
   */
  public void destroy() {
    timer.cancel();
  }

}
