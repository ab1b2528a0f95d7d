// Stand-in for the platform's login library: asks several service loaders in turn (com.ralnoro.swing.login.svcload.CombinationServiceLoader).
package com.ralnoro.swing.login.svcload;

public class CombinationServiceLoader implements ServiceLoaderInterface
{
  private final ServiceLoaderInterface[] loaders;

  public CombinationServiceLoader(ServiceLoaderInterface[] loaders)
  {
    this.loaders = loaders.clone();
  }

  /** The service of the first loader that has one, or null. */
  @SuppressWarnings("unchecked")
  public <T> T loadService(Class<T> serviceInterface)
  {
    for (ServiceLoaderInterface loader : loaders)
    {
      T service = loader.loadService(serviceInterface);
      if (service != null)
      {
        return service;
      }
    }
    return null;
  }
}
