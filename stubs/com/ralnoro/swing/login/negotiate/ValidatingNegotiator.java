// Stand-in for the platform's Swing login library (com.ralnoro.swing.login.negotiate.ValidatingNegotiator):
// picks the service registry of a sign-on that the subclass's validation accepts.
package com.ralnoro.swing.login.negotiate;

import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;

public class ValidatingNegotiator
{
  /** Whether the registry leads to the wanted services; this one accepts none. */
  protected boolean validate(ServiceRegistryInterface registry) throws Exception
  {
    return false;
  }

  /** Whether the registry is accepted; a failing validation refuses it. */
  public boolean accept(ServiceRegistryInterface registry)
  {
    try
    {
      return validate(registry);
    }
    catch (Exception ex)
    {
      return false;
    }
  }

  /** Whether a sign-on's target (its service registry) is accepted; anything else is refused. */
  public boolean validateTarget(Object target)
  {
    return target instanceof ServiceRegistryInterface && accept((ServiceRegistryInterface) target);
  }
}
