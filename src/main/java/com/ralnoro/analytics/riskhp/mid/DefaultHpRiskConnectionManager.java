package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
import com.ralnoro.analytics.riskhp.mid.resources.ResourceType;
import com.ralnoro.risk.common.RiskSession;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Default implementation.
 */
public class DefaultHpRiskConnectionManager implements
    HpRiskConnectionManager {

  private HpRiskConnectionFactory _factory;

  // Stress key
  private static final String STRESS_KEY = "_STRESS";

  // Guards creation of the per-session connection map
  private static final Object CONNECTIONS_LOCK = new Object();

  // Logger
  private Logger log = Logger.getLogger(DefaultHpRiskConnectionManager.class);

  /**
   * Get the connections map
   * 
   * @param session
   *          The RiskSession from which the connection map is derived
   * @return a Map in which keys are mapped to connections
   */
  @SuppressWarnings("unchecked")
  private Map<Object, HpRiskConnection> getConnections(RiskSession session) {
    // Get the connection map stored in the session, creating it if missing.
    String key = getClass().getName();
    // One map per session, stored under this class name. Hashtable rejects null keys, so a null
    // key passed to getConnection or destroyConnection throws NullPointerException.
    synchronized (CONNECTIONS_LOCK) {
      Map<Object, HpRiskConnection> connections = (Map<Object, HpRiskConnection>) session.getAttribute(key);
      if (connections == null) {
        connections = new Hashtable<Object, HpRiskConnection>();
        session.setAttribute(key, connections);
      }
      return connections;
    }
  }

  /**
   * Returns connection for a given key. If there is no connection for a given
   * key, then function returns null value.
   */
  public HpRiskConnection getConnection(RiskSession session, Object key)
      throws Exception {
    return getConnections(session).get(key);

  }

  /**
   * Destroys connection for a given key.
   */
  public void destroyConnection(RiskSession session, Object key) throws Exception {
    // locate the connection for the given key
    Map<Object, HpRiskConnection> connections = getConnections(session);
    // The finally removes the entry even if close throws, so a failed close never leaves the entry
    // behind. The stress entry is examined even when this first close throws.
    try {
    if (connections.containsKey(key)) {
      HpRiskConnection connection = connections.get(key);
      try {
        connection.close();
      } finally {
        connections.remove(key);
      }
    }
    } finally {
    // Stress connections are stored under origin.toString() + "_STRESS", so key "C1" also removes
    // "C1_STRESS".
    key = key + STRESS_KEY;
    if (connections.containsKey(key)) {
      HpRiskConnection connection = connections.get(key);
      try {
        connection.close();
      } finally {
        connections.remove(key);
      }
    }
    }
  }

  /**
   * Locks the Hashtable's own monitor, so other map operations wait until the loop ends. Close
   * failures are logged and do not stop the remaining closes, and the map is cleared regardless.
   */
  public void destroyAllConnections(RiskSession session) throws Exception {
    // close all connections in the map
    Map<Object, HpRiskConnection> connections = getConnections(session);
    // synchronize on map
    synchronized (connections) {
      // iterate through connections
      Iterator<Map.Entry<Object, HpRiskConnection>> iter = connections.entrySet().iterator();
      while (iter.hasNext()) {
        Map.Entry<Object, HpRiskConnection> entry = iter.next();
        try {
          entry.getValue().close();
        } catch (Throwable t) {
          // Log the exception. It's okay if we get duplicate closers.
          log.error(t, t);
        }
      }
      // Clear all entries from the map
      connections.clear();
    }
  }

  /**
   * The map key is the connection's own key, except for a STRESS cube with an origin: origin "C1"
   * gives "C1_STRESS", which is the key getProxyConnection and destroyConnection look for. An
   * existing entry with the same key is replaced and is not closed here.
   */
  public HpRiskConnection newConnection(RiskSession session,
                                        ResourceInfo cube,
                                        int connectionTimeout,
                                        ResourceType cubeType,
                                        Object origin,
                                        Map<String, Object> parms) throws Exception {
    // create a new connection
    HpRiskConnection connection = _factory.newConnection(session,
                                                         cube,
                                                         connectionTimeout,
                                                         cubeType,
                                                         origin,
                                                         parms);
    // by default,open connection with the key
    String key = connection.getKey();
    
    //If stress connection, then add STRESS key.
    if(origin != null && cubeType == ResourceType.STRESS)
      key = origin.toString() + STRESS_KEY;

    // add the connection for the object being opened.
    getConnections(session).put(key, connection);
    // return the connection
    return connection;
  }

  /**
   * Returns the stress connection for a price connection, or null when none is open or stress is
   * unsupported. With no connection passed, the connection under 'object' is looked up; a
   * non-price one is returned as is. With a connection passed that is not a price cube, null is
   * returned.
   */
  public HpRiskConnection getProxyConnection(RiskSession session, Object object,
                                             HpRiskConnection connection)
      throws Exception {
    //Stress connection
    HpRiskConnection stressConnection = null;

    //If connection is not passed i.e. price connection
    if(connection == null) {
      //Get the price connection.
      stressConnection = getConnection(session, object);
      if(stressConnection == null) {
        log.error("NULL connection -> " + object.toString());
        // A missing connection gives null rather than an exception.
        return null;
      }
      
      //If price cube
      if(stressConnection.getCubeType() == ResourceType.PRICE) {
        //Stress not supported
        if(!stressConnection.stressSupported()) {
          log.error("Not supported for Price cubes -> " + object.toString());
          return null;
        }
  
        //Looks for stress connection for 'object'.
        String cubeKey = object.toString() + STRESS_KEY;
        // For object "C1" this looks up "C1_STRESS".
        stressConnection = getConnection(session, cubeKey);
        //If stress connection not found
        if(stressConnection == null) {
          log.debug("Stress not opened for connection -> " + object.toString());
          return null;
        }
      }
    } else if (connection.getCubeType() == ResourceType.PRICE) {
      //Stress not supported
      if (!connection.stressSupported())
        return null;

      String cubeKey = object.toString() + STRESS_KEY;
      stressConnection = getConnection(session, cubeKey);
      //If stress connection not found
      if(stressConnection == null) {
        log.debug("Stress not opened for connection -> " + object.toString());
        return null;
      }
    }
    
    return stressConnection;
  }

  /**
   * Method to inject object of class
   * {@link HpRiskConnectionFactory}.
   * 
   * @param factory
   *          {@link HpRiskConnectionFactory} object.
   */
  public void setHpRiskConnectionFactory(HpRiskConnectionFactory factory) {
    _factory = factory;
  }

}
