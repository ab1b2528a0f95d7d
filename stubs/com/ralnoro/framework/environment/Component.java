// Stand-in for the platform's web framework environment component (com.ralnoro.framework.environment.Component):
// a component of an environment and the JNDI settings that reach it.
package com.ralnoro.framework.environment;

public class Component
{
  private final String initialContext;
  private final String providerUrl;

  public Component(String initialContext, String providerUrl)
  {
    this.initialContext = initialContext;
    this.providerUrl = providerUrl;
  }

  public String getInitialContext() { return initialContext; }

  public String getProviderUrl() { return providerUrl; }
}
