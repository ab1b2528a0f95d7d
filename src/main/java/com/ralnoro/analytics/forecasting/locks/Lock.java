package com.ralnoro.analytics.forecasting.locks;

import java.io.Serializable;
import java.util.Date;

/**
 * The lock class contains the application data and helper methods for a single lock session.
 * 
 */
public class Lock implements Serializable
{
  /**
   * Session identification string.
   */
  public final String session;
  /**
   * The environment of this lock.
   */
  public final String environment;
  /**
   * The project in this lock. This field may be null, which would indicate a lock over the entire
   * specified environment. Environment locks can be distinguished by checking for null for the
   * project or, as a convenience, this can be done by calling isEnvironmentLock.
   * 
   * @see #isEnvironmentLock()
   * 
   */
  public final String project;
  /**
   * The userid of the session owner.
   */
  public final String user;
  /**
   * The creation date of this lock object. 
   */
  public final Date created;
  /**
   * Combines the environment() and project key fields to uniquely identify a lock object. If a
   * project lock is requested in the same environment a given environment lock it is considered to
   * be colliding.
   */
  public final String key;

  /**
   * Generates a string key from a given environment name and project name. This key is constructed
   * as a string with the format: environmentName + "::" + project name, where project name is "*"
   * if it is passed as null to this method.
   * 
   * @param environment The environment name to use in key construction.
   * @param project The project name to use in key construction.
   * @return The constructed lock key string.
   */
  public static String generateKey(String environment, String project)
  {
    // Examples: ("philly", "test project") gives "philly::test project", and ("philly", null)
    // gives "philly::*". The "*" matches LockManager.ALL_KEY, which is used for environment-wide
    // entries.
    return environment + "::" + (project == null ? "*" : project);
  }

  /**
   * Constructs a new lock object over a given environment for the given session owner.
   * 
   * @param sessionIn The session ID to use. This field is used to identify who owns the lock.
   * @param userIn The userid of the lock owner.
   * @param environmentIn The environment to lock.
   */
  public Lock(String sessionIn, String userIn, String environmentIn)
  {
    this(sessionIn, userIn, environmentIn, null);
  }

  /**
   * Constructs a new lock object over a given environment/project combination for a given session
   * session owner.
   * 
   * @param sessionIn The session ID to use. This field is used to identify who owns the lock.
   * @param userIn The userid of the lock owner.
   * @param environmentIn The environment to lock.
   * @param projectIn The project of the environment to lock. If this field is null, an
   *          environment-wide lock will be created.
   */
  public Lock(String sessionIn, String userIn, String environmentIn, String projectIn)
  {
    session = sessionIn;
    environment = environmentIn;
    project = projectIn;
    user = userIn;
    // The key is computed once from the final fields, so it always matches environment and project
    // for the life of the object.
    key = generateKey(environment, project);
    // The timestamp is taken when the request object is built, not when a manager grants it.
    // Denied requests carry a date too.
    created = new Date();
  }

  /**
   * Returns a string representation of this lock object.
   */
  public String toString()
  {
    return "Lock(" + key + ";" + session + ";" + user + ";" + created + ")";
  }

  /**
   * Returns true if this is an environment lock (entire evironment is locked). Otherwise this
   * method return false, meaning a specific project is locked.
   * 
   * @return true if this is an environment lock, false otherwise.
   */
  public boolean isEnvironmentLock()
  {
    return (project == null);
  }

  /**
   * Compares this lock object to another (lock) param to determine if a locking collision
   * would occur if both locks were enforced. Environment locks will collide with other environment
   * and project locks if the environment names match. Project locks will collide with other project
   * and environment locks if both the environment and project names match.
   * @param l The comparison param.
   * 
   * @return true if locks would collide, false if they would not collide.
   */
  public boolean collides(Lock l)
  {
    // Names are compared ignoring case. The final equalsIgnoreCase is reached only when neither
    // lock is an environment lock, so both project fields are non-null there.
    return (l.environment.equalsIgnoreCase(environment)
    && (isEnvironmentLock() || l.isEnvironmentLock() || project.equalsIgnoreCase(l.project)));
  }
}
