package com.ralnoro.analytics.forecasting.midtier.impl.session;

import com.ralnoro.analytics.timeseries.commons.SynchronizedReaderMap;

import java.util.Collection;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This class drops a thin layer of abstraction on a map of context objects keyed
 * by session ID.  It uses a synchronized multi-reader map, and logs unexpected
 * modifications where they happen.
 */
public class SessionMap {
  
  private static final Logger logger = Logger.getLogger( SessionMap.class );
  
  private final SynchronizedReaderMap<String,MidtierSessionContext> map = new SynchronizedReaderMap<String,MidtierSessionContext>( null );

  /**
   * Gets a session context for the given session
   * key, or null if not found
   * @param key session key
   * @return session context
   */
  public MidtierSessionContext get( String key ) {
    return map.get( key );
  }
 
  /**
   * Returns the set of currently active sessions
   * @return set of currently active session keys
   */
  public Set<String> keySet() {
    return map.keySet();
  }
  
  /**
   * Returns the set of currently active sessions
   * @return set of currently active session contexts
   */
  public Collection<MidtierSessionContext> values() {
    return map.values();
  }
  
  /**
   * Adds a session to the map
   * @param key session key
   * @param session session context
   */
  public void add( String key, MidtierSessionContext session ) {
    // Both times get the same instant, so a newly added session starts with zero idle time. Any
    // earlier values on the context are overwritten.
    session.lastAccessTime = session.startTime = System.currentTimeMillis();
    // A duplicate key replaces the existing context. The displaced context is not closed here and
    // is no longer reachable through the map.
    MidtierSessionContext value = map.put( key, session );
    if( value!=null )
      logger.warn( "New session context with key \"" + key + "\" displaced an existing context" );
  }
  
  /**
   * Removes a session from the map
   * @param key session ID
   * @return session context, or null if absent
   */
  public MidtierSessionContext remove( String key ) {
    // A missing key is logged, not thrown. SessionService.close relies on this null to treat a
    // repeated close as already done.
    MidtierSessionContext value = map.remove( key );
    if( value==null )
      logger.warn( "Remove session context with key \"" + key + "\" found no context" );
    return value;
  }
  
}
