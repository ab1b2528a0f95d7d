// Stand-in for the platform's login library: finds a service by its interface (com.ralnoro.swing.login.svcload.ServiceLoaderInterface).
package com.ralnoro.swing.login.svcload;

public interface ServiceLoaderInterface
{
  /** The service of the interface, or null when this loader has none. */
  <T> T loadService(Class<T> serviceInterface);
}
