// Stand-in for the platform's web framework environment (com.ralnoro.framework.environment.Environment): the
// service registry URL of an environment.
package com.ralnoro.framework.environment;

public class Environment
{
  private final String serviceRegistry;

  public Environment(String serviceRegistry) { this.serviceRegistry = serviceRegistry; }

  public String getServiceRegistry() { return serviceRegistry; }

  /** The environment's component of that name: an environment here has no components. */
  public Component getComponent(String name) { return null; }
}
