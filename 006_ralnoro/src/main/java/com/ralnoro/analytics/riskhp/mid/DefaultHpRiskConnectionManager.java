package com.ralnoro.analytics.riskhp.mid;

import com.ralnoro.analytics.riskhp.mid.resources.ResourceType;
import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
import com.ralnoro.risk.common.RiskSession;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Default implementation of the HpRiskConnectionManager interface.
 */
public class DefaultHpRiskConnectionManager implements HpRiskConnectionManager {
   // The HpRiskConnectionFactory
   private HpRiskConnectionFactory _factory;
   
   // Stress Cube identification
   private static final String STRESS_KEY = "_STRESS";
   
   // Guards creation of the per-session connection map
   private static final Object CONNECTIONS_LOCK = new Object();
   
   // The Logger
   private Logger log = Logger.getLogger(DefaultHpRiskConnectionManager.class);
   
   /**
    * Returns all the connections from the session.
    * 
    * @param session The session object.
    * 
    * @return All the connections in the given session.
    */
   private Map<Object, HpRiskConnection> getConnections(RiskSession session) {
      // The connections are kept under the name of the implementing class
      String key = this.getClass().getName();
      // Connections are stored under the runtime class name, so a subclass gets its own map and
      // never sees connections stored by this class in the same session. The generic cast is
      // unchecked, so only the Map type itself is checked here.
      synchronized (CONNECTIONS_LOCK) {
         Map<Object, HpRiskConnection> connections = (Map<Object, HpRiskConnection>)session.getAttribute(key);
         
         // If none are found, create a Hashtable
         if (connections == null) {
            // A Hashtable locks each single call on itself and rejects null keys and values. A null
            // key therefore throws NullPointerException in every method that reaches the map.
            connections = new Hashtable<Object, HpRiskConnection>();
            
            // Save it in the session
            session.setAttribute(key, connections);
         }
         return connections;
      }
   }
   
   /**
    * Returns the requested connection from the session.
    * 
    * @param session The session object.
    * @param key The key for the connection to return.
    * 
    * @return The connection that has the given key.
    */
   public HpRiskConnection getConnection(RiskSession session, Object key) throws Exception {
      // Returns null when nothing is stored under the key, including for a closed and removed
      // connection.
      return getConnections(session).get(key);
   }
   
   /**
    * Closes and destroys the requested connection that is in the session.
    * 
    * @param session The session object.
    * @param key The key for the connection to close.
    */
   public void destroyConnection(RiskSession session, Object key) throws Exception {
      // The base connection is closed first, then its stress companion. The finally block removes
      // the entry even if close throws, and the stress companion is still checked and closed
      // afterwards.
      Map<Object, HpRiskConnection> connections = getConnections(session);
      try {
      if (connections.containsKey(key)) {
         HpRiskConnection c = connections.get(key);
         
         // Close the connection
         try {
            // Try to close up even in the event of an error
            c.close();
         }
         finally {  
            connections.remove(key); 
         }
      }
      
      }
      finally {
      // Check for stress cube
      key += STRESS_KEY;
      // The key is now a String built from the original key, e.g. "cube1" becomes "cube1_STRESS".
      // This matches how newConnection stores a stress connection, using origin.toString().
      if (connections.containsKey(key)) {
         HpRiskConnection c = connections.get(key);
         
         // Close the connection
         try {
            // Try to close up even in the event of an error
            c.close();
         }  
         finally {
            connections.remove(key);
         }
      }
      }      
   }
   
   /**
    * Closes and destroys all the connections that are contained in the session.
    * 
    * @param session The session object.
    */
   public void destroyAllConnections(RiskSession session) throws Exception {
      // Every connection in the session is closed and the map is emptied, even when some closes
      // fail.
      Map<Object, HpRiskConnection> connections = getConnections(session);
      
      // Lock the connections object to keep concurrency
      synchronized (connections) {
         // Iterating a Hashtable view needs the map's own lock. Holding it also makes puts and
         // removes from other threads wait until clear has run.
         Iterator<Map.Entry<Object, HpRiskConnection>> iter = connections.entrySet().iterator();
         while (iter.hasNext()) {
            Map.Entry<Object, HpRiskConnection> entry = iter.next();
            // Throwable is caught so that one failing close does not stop the remaining
            // connections from closing.
            try {
               // Close the connection and swallow any Exceptions thrown
               entry.getValue().close();
            }
            catch (Throwable t) {
               // Just log
               log.error(t, t);
            }
         }
         
         // Clear all the connections from the session
         connections.clear();
      }
   }
   
   /**
    * Creates a new Connection and puts it in the session.
    * 
    * @param session The session object.
    * @param resourceInfo ResourceInfo object for creating the connection.
    * @param connectionTimeout  The connection timeout (millisecs).
    * @param cubeType Cube type for the new connection.
    * @param origin Key to the origin connection for creating cube type stress.
    * @param parms Additional parameters for creating the connection.
    * 
    * @return The new connection.
    */
   public HpRiskConnection newConnection(
      RiskSession session, ResourceInfo resourceInfo,
      int connectionTimeout, ResourceType cubeType, 
      Object origin, Map<String, Object> parms) throws Exception {
      // Create the connection
      HpRiskConnection c = _factory.newConnection(
         session, resourceInfo, connectionTimeout, cubeType, origin, parms);
      
      // The connection key to use for the Map
      String key = c.getKey();
      // Only a STRESS connection with an origin is re-keyed, e.g. origin "abc" becomes
      // "abc_STRESS". This lets destroyConnection(origin) and getProxyConnection find it. All
      // other connections keep c.getKey().
      if (origin != null) {
         if (cubeType == ResourceType.STRESS) {
            key = origin.toString() + STRESS_KEY;
         } 
      }

      // Put the connection in the session      
      getConnections(session).put(key, c);
       
      // Return the new connection
      return c;
   }

   
   /*
    * Returns the stress connection for the given key, or for the given
    * connection if one is passed; null if no stress connection is available.
    */
   public HpRiskConnection getProxyConnection(
         RiskSession session, Object key, HpRiskConnection connection) throws Exception{
		
      HpRiskConnection stressConnection = null;
		
      // Without a connection, the one stored under key is used and is returned unchanged unless it
      // is a PRICE cube. With a connection, a non-PRICE cube yields null. Both paths need a
      // non-null key to build the stress key.
      if (connection == null) {
         // Get the connection for the key
         stressConnection = this.getConnection(session, key);
         
         if (stressConnection == null) {
            log.error("NULL connection -> " + key.toString());
            return null;
         } else {
            // Cube type is price... cannot yet use stress cube
            if ((stressConnection.getCubeType() == ResourceType.PRICE) ) {
               if (!stressConnection.stressSupported()) {
                  log.error("Not supported for Price cubes -> " + key.toString());
                  return null;
               }
               //Construct the stress cube key
               String cubeKey = key.toString() + DefaultHpRiskConnectionManager.STRESS_KEY;
               // Get the stress cube for this price cube
               stressConnection = getConnection(session,cubeKey);
               // Debug level only, because a price cube whose stress companion was never opened is
               // an expected state.
               if (stressConnection == null) {
                  log.debug("Stress not opened for connection -> " + key.toString());
                  return null;
               }
            }
         }
         
      } else {
         // Cube type is price... cannot yet use stress cube
         if ((connection.getCubeType() == ResourceType.PRICE)) {
            if (!connection.stressSupported()) { 
               return null;
            }
            //Construct the stress cube key
            String cubeKey = key.toString() + DefaultHpRiskConnectionManager.STRESS_KEY;
            // Get the stress cube for this price cube
            stressConnection = getConnection(session,cubeKey);
            if (stressConnection == null) {
               log.debug("Stress not opened for connection -> " + key.toString());
               return null;
            }
         }
      }
      return stressConnection;
   }

   /**
    * Sets the HpRiskConnectionFactory
    * 
    * @param factory The HpRiskConnectionFactory to use for creating new connections.
    */
   public void setHpRiskConnectionFactory(HpRiskConnectionFactory factory) {
      // Must be set before newConnection is called; with no factory, that call throws
      // NullPointerException.
      _factory = factory;
   }
}
