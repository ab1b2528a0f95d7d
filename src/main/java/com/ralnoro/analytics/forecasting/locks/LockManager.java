package com.ralnoro.analytics.forecasting.locks;

import com.ralnoro.analytics.forecasting.rmi.RemoteSessionToolkit;
import com.ralnoro.apps.session.RemoteSession;

import java.rmi.RemoteException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The lock manager class exposes methods that allow for the creation and management of locks
 * over forecast projects and entire environments. The purpose of locking is to prevent
 * the concurrent processing of conflicting requests from interfering with each other. This has
 * the effect of locking an entire environment which will prevent all other processing operations
 * under that environment.
 * 
 *
 */
public class LockManager
{
  private static Logger logger = Logger.getLogger(LockManager.class);
  /**
   * Used to uniquely identify the lock property: user.
   */
  public static final String LOCK_USER = "user";
  /**
   * Used to uniquely identify the lock property: environment.
   */
  public static final String LOCK_ENVIRONMENT = "environment";
  /**
   * Used to uniquely identify the lock property: project.
   */
  public static final String LOCK_PROJECT = "project";
  /**
   * Used to uniquely identify the lock property: created.
   */
  public static final String LOCK_CREATED_DATE = "created";
  /**
   * Used to uniquely identify the special environment-wide property denoted by "*".
   */
  public static final String ALL_KEY = "*";
  /**
   * Maps each environment name to a map of project name to Lock, with "*" holding the
   * environment-wide lock. Every access happens under this object's monitor.
   */
  private final Map environments;
  /**
   * Maps each session ID to a map of Lock.key to Lock. Each entry here is also meant to be stored
   * in environments, under its project name or "*". Every grant and release updates both maps
   * together.
   */
  private final Map sessions;

  /**
   * Constructs a new lock manager object.
   */
  public LockManager()
  {
    // stores lock collections in memory to make the environment to project lock lookups
    // faster
    // format: { "philly" => { "test project" => lock, "test project2" => lock, ... },
    // ... }
    environments = new HashMap();
    // stores environment+projects pairs for each session so that sessions can be
    // released quickly
    // format: { "session ID" => { "philly::test project" => lock, "philly::test project2"
    // => lock, ... }, ... }
    sessions = new HashMap();
  }

  /**
   * Returns a reference to a map that is associated with a parent map 
   * using a specifed key. If the map is does not exist, a new map is created, 
   * added to the parent map with the specified key, and then returned.
   * 
   * @param parent The parent map reference to reference.
   * @param key The name of the child map.
   * @return A reference to the discovered (or created) child map.
   */
  private Map getMemberMap(Map parent, String key)
  {
    // Creating the child map here has a side effect: a plain lookup of an unknown key leaves an
    // empty map stored in the parent. Callers hold the monitor while calling this.
    Map map = (Map) parent.get(key);
    if (map == null)
    {
      map = new HashMap();
      parent.put(key, map);
    }
    return map;
  }

  /**
   * Throws a forecasting lock exception with the specified message. The exception object will
   * use the provided request lock and conflicting lock references.
   * 
   * @param msg The error message to add to the exception.
   * @param request The requested lock reference to add to the exception.
   * @param conflict The confclicting lock reference to add to the exception.
   * @throws ForecastingLockException The forecasting exception object that is created.
   */
  private void throwException(String msg, Lock request, Lock conflict)
  throws ForecastingLockException
  {
    logger.debug("Entering throwException(String,Lock,Lock)");
    logger.debug("Requested lock: " + request);
    logger.debug("Conflicting lock: " + conflict);
    // A conflict with the requester's own session replaces the caller's message. An environment
    // lock request from a session that already holds a lock in that environment takes this branch.
    if (request.session.equals(conflict.session))
    {
      logger.debug("Both requests came from the same session -- self-imposed deadlock");
      msg = "Self-imposed deadlock detected in session";
    }
    logger.debug("Generating and throwing exception object");
    ForecastingLockException ex = new ForecastingLockException(msg);
    ex.setRequestedLock(request);
    ex.setConflictingLock(conflict);
    // This method always throws. Callers rely on that to skip the grant code that follows the
    // call.
    throw ex;
  }

  /**
   * Returns the current environment for the given session. An exception will be thrown if the
   * specified environment is not valid or if the environment has not been set in the session.
   * 
   * @param session The forecasting session reference to use.
   * @param required If this parameter is true, and environment is required for the current
   *          operation and this method is allowed to throw an exception. If the parameter is false,
   *          this parameter can also return null.
   * @return The discovered environment name, or null (if allowed and not found).
   */
  private String getEnvironment(RemoteSession session, boolean required)
  throws RemoteException
  {
    String environment = RemoteSessionToolkit.getCurrentEnvironment(session);
    // Every caller in this class passes true, so a missing environment always fails before any map
    // is touched.
    if (environment == null && required)
    {
      throw new RemoteException(
      "Environment must be set before performing this operation");
    }
    return environment;
  }

  /**
   * Returns the environment lock associated with a given map collection. If a reference to a map
   * collection is not specified (it is passed as null) the map collection is retrieved using a
   * specified key for the global locks collection. If an environment lock is found as a map entry
   * in the provided map, the lock is returned. Otherwise, null is returned to indicate that no
   * application-wide lock exists.
   * 
   * @param map The map collection to reference, or null if using the specified environment key.
   * @param environment The environment key to look up in the global locks map collection if a map
   *          is not provided.
   * @return The found environment-wide lock reference, or null if the environment is not locked.
   */
  private Lock getEnvironmentLock(Map map, String environment)
  {
    if (map == null)
    {
      // A null map means "look it up". The lookup creates the environment's entry if it is absent.
      map = getMemberMap(environments, environment);
    }
    return (Lock) map.get(ALL_KEY);
  }

  /**
   * Returns the project lock associated with a given map collection.
   * 
   * @param map The map collection to reference, or null if using the specified environment key.
   * @param environment The environment name to reference, if a map is not provided. If a map is
   *          provided, this parameter will be ignored.
   * @param project The project key to look up in the map collection for a lock.
   * @return The discovered project lock reference, or null if no project-wide lock exists.
   */
  private Lock getProjectLock(Map map, String environment, String project)
  {
    if (map == null)
    {
      map = getMemberMap(environments, environment);
    }
    return (Lock) map.get(project);
  }

  /**
   * Returns the discovered lock object for a specified environment and project combination.
   * Environment-wide locks are checked first, meaning that if an environment lock is found, that
   * lock is returned. If a project-wide lock is found, but no environment-wide lock exists, the
   * project lock is returned. If neither an environment- or project-wide lock exist, null is
   * returned to indicate that neither are locked.
   * 
   * @param session The session to use to determine the currently selected environment.
   * @param projectIn The project key to look up in the map collection for a lock.
   * @return The discovered lock object, or null if neither an environment- or project-wide lock
   *         exists.
   */
  public Lock getProjectLock(RemoteSession session, String projectIn)
  throws RemoteException
  {
    // Resolves the session's environment before taking the monitor. An unset environment throws
    // RemoteException.
    return getProjectLock(getEnvironment(session, true),projectIn);
  }

  /**
   * Returns the discovered lock object for a specified environment and project combination.
   * Environment-wide locks are checked first, meaning that if an environment lock is found, that
   * lock is returned. If a project-wide lock is found, but no environment-wide lock exists, the
   * project lock is returned. If neither an environment- or project-wide lock exist, null is
   * returned to indicate that neither are locked.
   * 
   * @param environment The environment name to reference.
   * @param project The project key to look up in the map collection for a lock.
   * @return The discovered lock object, or null if neither an environment- or project-wide lock
   *         exists.
   */
  public Lock getProjectLock(String environment, String project)
  {
    Lock lock = null;
    // The environment lock and the project lock must be read under the same monitor hold.
    // Otherwise a lock granted between the two reads could be missed.
    synchronized (this)
    {
      Map map = getMemberMap(environments, environment);
      lock = getEnvironmentLock(map, environment);
      // An environment lock takes precedence, so a project lock in the same environment is never
      // returned while one exists.
      if (lock == null)
      {
        lock = getProjectLock(map, environment, project);
      }
    }
    return lock;
  }

  /**
   * Returns a map collection containing all locks held by specified session.
   * 
   * @param session The session whose locks should be returned.
   * @return The map collection of lock objects.
   */
  public Map getSessionLocks(RemoteSession session)
  throws RemoteException 
  {
    Map rv = null;
    synchronized (this)
    {
      // The result is a read-only copy taken under the monitor, not a live view. Later grants and
      // releases for this session do not show through it. After releaseSession it keeps the locks
      // held when it was taken.
      rv = Collections.unmodifiableMap(new HashMap(getMemberMap(sessions, session.getID())));
    }
    return rv;
  }

  /**
   * Returns a map collection containing all locks that exist on a specified environment, 
   * including the environment lock if it exists. The returned locks include all project-wide locks
   * (the map entry key is the project name), and optionally an environment-wide lock (where the key
   * will be "*").
   * 
   * @param session The session to use to discover the desired environment.
   * @return The map collection of lock objects.
   */
  public Map getEnvironmentLocks(RemoteSession session)
  throws RemoteException 
  {
    return getEnvironmentLocks(getEnvironment(session,true));
  }

  /**
   * Returns a map collection containing all locks that exist on a specified environment, including
   * the environment lock if it exists. The returned locks include all project-wide locks (the map
   * entry key is the project name), and optionally an environment-wide lock (where the key will be
   * "*").
   * 
   * @param environment The environment name to reference.
   * @return The map collection of lock objects.
   */
  public Map getEnvironmentLocks(String environment)
  {
    Map rv = null;
    synchronized (this)
    {
      // This is also a read-only copy, with project names as keys and "*" for the environment
      // lock.
      rv = Collections.unmodifiableMap(new HashMap(getMemberMap(environments, environment)));
    }
    return rv;
  }

  /**
   * Requests a lock over a project within the session's selected environment. If this request is
   * accepted, an entry is added to the specified session containing data on this new project lock.
   * 
   * @param session The session the lock object should be assigned to, and the session to use to
   *          determine the selected environment.
   * @param project The project name that for which locking privileges are requested.
   * @throws ForecastingLockException The exception that is thrown if the project is already locked.
   * @throws RemoteException The exception that is thrown if the user's selected environment has not
   *           been set, or if the selected environment is not found to be valid.
   * @see RemoteSessionToolkit#getCurrentEnvironment(RemoteSession)
   */
  public void lockProject(RemoteSession session, String project)
  throws ForecastingLockException, RemoteException
  {
    logger.debug("Entering lockProject(RemoteSession,String)");
    // The request is built outside the monitor, so a missing environment throws before any shared
    // map is changed.
    Lock lock = new Lock(session.getID(), session.getUserid(), this
        .getEnvironment(session, true), project);
    logger.info("Processing project lock request " + lock);
    // lock down the manager datastructures
    synchronized (this)
    {
      Map environmentMap = getMemberMap(environments, lock.environment);
      logger.debug("Environment (" + lock.environment + ") lock collection: "
      + environmentMap);
      // The session's map is created even when the request is later denied, which leaves an empty
      // entry behind.
      Map sessionMap = getMemberMap(sessions, lock.session);
      logger.debug("Session (" + lock.session + ") lock collection: " + sessionMap);
      // check for environment locks
      Lock conflict = getEnvironmentLock(environmentMap, lock.environment);
      logger.debug("Result of search for environment lock conflict: " + conflict);
      if (conflict != null)
      {
        logger.info("Request denied -- conflicting environment lock exists");
        this.throwException("The environment " + lock.environment
            + " containing project " + lock.project + " is already locked", lock,
        conflict);
      }
      // check for specific project lock
      conflict = getProjectLock(environmentMap, lock.environment, lock.project);
      logger.debug("Result of search for project lock conflict: " + conflict);
      if (conflict != null)
      {
        logger.info("Request denied -- conflicting project lock exists");
        this.throwException("The project " + lock.project + " is already locked", lock,
        conflict);
      }
      // we've made it this far, so lock is available to be set
      logger.info("Request granted");
      logger.debug("Adding new lock to environment lock collection");
      // The environment map is keyed by project name alone, because the environment is already
      // implied by which map it is.
      environmentMap.put(lock.project, lock);
      logger.debug("Adding new lock to session lock collection");
      // The session map uses the combined key because one session can hold locks in several
      // environments, possibly on projects with the same name.
      sessionMap.put(lock.key, lock);
    }
    logger.debug("Leaving lockProject(RemoteSession,String)");
  }

  /**
   * Requests a lock over a specified environment. If this request is accepted, an entry is added to
   * the specified session containing data on this new environment lock. Environment locks may only
   * be created if no other locks (environment or project) exist on the specified environment.
   * 
   * @param session The session the lock object should be assigned to.
   * @param environment The environment name for which locking privileges are requested.
   * @throws ForecastingLockException The exception that is thrown if the project is already locked.
   * @throws RemoteException The exception that is thrown if the environment name is null.
   */
  public void lockEnvironment(RemoteSession session, String environment)
  throws ForecastingLockException, RemoteException
  {
    logger.debug("Entering lockEnvironment(RemoteSession,String)");
    if (environment == null)
    {
      logger.debug("Found environment name is null -- throwing exception");
      // This is checked before the Lock is built, so a null environment never reaches generateKey
      // or the maps.
      throw new RemoteException("No environment specified");
    }
    Lock lock = new Lock(session.getID(), session.getUserid(), environment);
    logger.info("Processing environment lock request " + lock);
    // lock down the manager datastructures
    synchronized (this)
    {
      Map environmentMap = getMemberMap(environments, lock.environment);
      logger.debug("Environment (" + lock.environment + ") lock collection: "
      + environmentMap);
      Map sessionMap = getMemberMap(sessions, lock.session);
      logger.debug("Session (" + lock.session + ") lock collection: " + sessionMap);
      // Any existing entry blocks the request, including a lock held by the same session.
      // throwException reports that case as a self-imposed deadlock.
      if (environmentMap.size() > 0)
      {
        logger.info("Request denied -- environment lock collection is not empty");
        logger.debug("Passing first lock in the collection as the conflict");
        // HashMap iteration order is unspecified, so which of several existing locks is reported
        // varies.
        this.throwException("Cannot lock environment " + lock.environment
        + " due to the presence of other locks", lock, (Lock) environmentMap
        .values().iterator().next());
      }
      logger.info("Request granted");
      logger.debug("Adding new lock to environment lock collection");
      // This is stored under "*", the key every project request checks first.
      environmentMap.put(ALL_KEY, lock);
      logger.debug("Adding new lock to session lock collection");
      sessionMap.put(lock.key, lock);
    }
    logger.debug("Leaving lockEnvironment(RemoteSession,String)");
  }

  /**
   * Releases a locking privilege over a specified project in the given session. If
   * no exceptions are thrown, the lock on the project is removed from the environment and session.
   * 
   * @param session The session from which the lock object is derived, and the session to use to
   *          determine the selected environment.
   * @param project The project name for which locking privileges should be removed.
   * @throws RemoteException The exception that is thrown if the session does not have the required
   *           privileges to unlock the specified project, or if the selected environment has not
   *           been set, or if the selected environment is not found to be valid.
   * @see RemoteSessionToolkit#getCurrentEnvironment(RemoteSession)
   */
  public void unlockProject(RemoteSession session, String project)
  throws RemoteException
  {
    logger.debug("Entering unlockProject(RemoteSession,String)");
    String sessionID = session.getID();
    String environment = this.getEnvironment(session, true);
    logger.info("Processing request to release lock for project \"" + project
        + "\" in environment \"" + environment + "\", held by session \"" + sessionID
    + "\"");
    synchronized (this)
    {
      Map environmentMap = getMemberMap(environments, environment);
      logger.debug("Environment (" + environment + ") lock collection: " + environmentMap);
      Map sessionMap = getMemberMap(sessions, sessionID);
      logger.debug("Session (" + sessionID + ") lock collection: " + sessionMap);
      // The lock is found by project name in the session's current environment. A project locked
      // in another environment is not seen here.
      Lock lock = (Lock) environmentMap.get(project);
      logger.debug("Lock obtained from environment collection: " + lock);
      if (lock == null)
      {
        logger.info("Request denied -- unable to locate specified lock");
        throw new RemoteException("Specified lock on project " + project
        + " does not exist");
      }
      // Ownership is checked by session ID, not by user. Another session of the same user cannot
      // release the lock.
      if (!lock.session.equals(sessionID))
      {
        logger.info("Request denied -- specified lock does not belong to this session");
        throw new RemoteException("The lock on project " + project
            + " does not belong to the requesting session");
      }
      logger.info("Request granted");
      logger.debug("Removing lock from environment collection");
      // Both removals happen only after both checks pass. A denied request leaves both maps
      // unchanged.
      environmentMap.remove(project);
      logger.debug("Removing lock from session collection");
      // The lock's own key is used here. It equals the key lockProject stored, because it is built
      // from the same environment and project.
      sessionMap.remove(lock.key);
    }
    logger.debug("Leaving unlockProject(RemoteSession,String)");
  }

  /**
   * Releases a locking privilege over a specified environment in the given session. If no
   * exceptions are thrown, the application-wide environment lock is removed from the environment
   * and session. 
   * 
   * @param session The session from which the lock object is derived.
   * @param environment The environment name for which locking privileges should be removed.
   * @throws RemoteException The exception that is thrown if the session does not have the required
   *           privileges to unlock the specified environment, or if the specified environment is
   *           null.
   */
  public void unlockEnvironment(RemoteSession session, String environment)
  throws RemoteException
  {
    logger.debug("Entering unlockEnvironment(RemoteSession,String)");
    if (environment == null)
    {
      throw new RemoteException("No environment specified");
    }
    String sessionID = session.getID();
    logger.info("Processing request to release lock on environment \"" + environment
        + "\", held by session \"" + sessionID + "\"");
    synchronized (this)
    {
      Map environmentMap = getMemberMap(environments, environment);
      logger.debug("Environment (" + environment + ") lock collection: "
      + environmentMap);
      Map sessionMap = getMemberMap(sessions, sessionID);
      logger.debug("Session (" + sessionID + ") lock collection: " + sessionMap);
      // Only the "*" entry is examined. Project locks in the environment are left untouched.
      Lock lock = (Lock) environmentMap.get(ALL_KEY);
      logger.debug("Lock obtained from environment collection: " + lock);
      if (lock == null)
      {
        logger.info("Request denied -- unable to locate specified lock");
        throw new RemoteException("Specified lock on environment " + environment
        + " does not exist");
      }
      if (!lock.session.equals(sessionID))
      {
        logger.info("Request denied -- specified lock does not belong to this session");
        throw new RemoteException("The lock on environment " + environment
            + " does not belong to the requesting session");
      }
      logger.info("Request granted");
      logger.debug("Removing lock from environment collection");
      environmentMap.remove(ALL_KEY);
      logger.debug("Removing lock from session collection");
      sessionMap.remove(lock.key);
    }
    logger.debug("Leaving unlockEnvironment(RemoteSession,String)");
  }

  /**
   * Releases all locks held by the specified session.
   * 
   * @param session The session reference to release all locks for.
   * @throws RemoteException The remote exception that is thrown if session release operation fails.
   */
  public void releaseSession(RemoteSession session)
  throws RemoteException
  {
    logger.debug("Entering releaseSession(RemoteSession)");
    String sessionID = session.getID();
    logger.info("Processing request to release all session locks for session \""
        + sessionID + "\"");
    synchronized (this)
    {
      Map sessionMap = getMemberMap(sessions, sessionID);
      logger.debug("Session (" + sessionID + ") lock collection: " + sessionMap);
      // Nothing is removed from sessionMap while iterating over its values, which keeps the
      // iterator valid. The map is cleared in one step afterwards.
      Iterator iter = sessionMap.values().iterator();
      while (iter.hasNext())
      {
        Lock lock = (Lock) iter.next();
        logger.info("Removing lock: " + lock);
        Map environmentMap = getMemberMap(environments, lock.environment);
        logger.debug("Environment (" + lock.environment + ") lock collection: "
        + environmentMap);
        // Environment locks live under "*" and project locks under their project name, mirroring
        // what the lock methods stored.
        String key = (lock.isEnvironmentLock() ? ALL_KEY : lock.project);
        logger.debug("Selected map key: " + key);
        Lock found = (Lock) environmentMap.get(key);
        logger.debug("Lock obtained from environment collection: " + found);
        // lock must exist in both collections
        if (found != null && found.session.equals(sessionID))
        {
          environmentMap.remove(key);
          logger.info("Lock removed");
        }
        else
        // this should never happen
        {
          logger.warn("Session lock could not be found among environment locks: "
          + lock);
          logger.warn("  Environment locks: " + environmentMap);
        }
      }
      logger.debug("Clearing the session lock collection");
      sessionMap.clear();
      logger.debug("Removing the session record");
      // Dropping the record also discards the empty map, so a later lookup for this ID starts
      // fresh.
      sessions.remove(sessionID);
    }
    logger.info("Session lock cleanup completed");
    logger.debug("Leaving releaseSession(RemoteSession)");
  }
}
