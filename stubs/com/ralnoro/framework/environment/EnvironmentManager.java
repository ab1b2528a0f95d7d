// Stand-in for the platform's web framework environment manager (com.ralnoro.framework.environment.EnvironmentManager):
// the default environment, whose service registry the setting com.ralnoro.framework.environment.serviceRegistry
// names (none by default).
package com.ralnoro.framework.environment;

public class EnvironmentManager
{
  public Environment getDefaultEnvironment()
  {
    return new Environment(System.getProperty("com.ralnoro.framework.environment.serviceRegistry", ""));
  }

  /** The named environments of the definition: none here but the default one, which has no name. */
  public java.util.Map<String, Environment> getEnvironments()
  {
    return new java.util.HashMap<String, Environment>();
  }
}
