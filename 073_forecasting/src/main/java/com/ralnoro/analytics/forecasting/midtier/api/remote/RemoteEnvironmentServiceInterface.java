/*
 * Declares remote environment calls, each keyed by a context name string and some also by an
 * environment name. They cover creating, renaming, unregistering and deleting environments,
 * reading descriptions and locks, and choosing the working environment, whose EnvironmentContext
 * can then be fetched. Every method declares CheckedExceptionWrapper.
 */
package com.ralnoro.analytics.forecasting.midtier.api.remote;

import com.ralnoro.analytics.forecasting.client.api.EnvironmentDescription;
import com.ralnoro.analytics.forecasting.client.impl.EnvironmentContext;
import com.ralnoro.analytics.timeseries.sync.treelock.HierarchalLock;
import com.ralnoro.analytics.timeseries.exception.CheckedExceptionWrapper;

import java.util.Map;

public interface RemoteEnvironmentServiceInterface
{
  EnvironmentDescription getEnvironmentDescription(String contextName, String environmentName) throws CheckedExceptionWrapper;
  void setEnvironmentProperties(String contextName, String environmentName, String physicalPath,
          String description)
          throws CheckedExceptionWrapper;
  /**
   * The parameter order differs from setEnvironmentProperties: here description comes before
   * physicalPath, so arguments must not be copied across by position.
   */
  void createEnvironment(String contextName, String environmentName, String description, String physicalPath, String libref, String libOptions) throws
          CheckedExceptionWrapper;
  void purgeUnregisteredContent(String contextName) throws CheckedExceptionWrapper;
  void deleteWorkingEnvironment(String contextName) throws CheckedExceptionWrapper;
  void renameEnvironment(String contextName, String oldName, String newName) throws CheckedExceptionWrapper;
  void deleteEnvironmentWorkFile(String contextName, String fileName) throws CheckedExceptionWrapper;
  EnvironmentDescription[] getEnvironmentDescriptions(String contextName) throws CheckedExceptionWrapper;
  /**
   * Returns a boolean rather than void, unlike setEnvironmentProperties, so callers can check the
   * outcome before calling getWorkingContext.
   */
  boolean setWorkingEnvironment(String contextName, String environmentName) throws CheckedExceptionWrapper;
  EnvironmentContext getWorkingContext(String contextName) throws CheckedExceptionWrapper;
  /**
   * Takes an SQL string and an async flag and returns a String.
   */
  String storeQueryResults(String contextName, String sql, boolean async) throws CheckedExceptionWrapper;

  public Map<String, HierarchalLock> getEnvironmentLocks(String contextName, String environmentName) throws CheckedExceptionWrapper;
  
  public void unregisterEnvironment(String contextName, String environmentName) throws CheckedExceptionWrapper;
}
