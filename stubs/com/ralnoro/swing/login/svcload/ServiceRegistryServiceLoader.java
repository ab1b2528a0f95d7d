// Stand-in for the platform's login library: finds services through the service registry (com.ralnoro.swing.login.svcload.ServiceRegistryServiceLoader).
package com.ralnoro.swing.login.svcload;

import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.swing.login.LoginProxyFactory;

public class ServiceRegistryServiceLoader implements ServiceLoaderInterface
{
  private final ServiceRegistryInterface registry;
  private final LoginProxyFactory proxies;

  public ServiceRegistryServiceLoader(ServiceRegistryInterface registry, LoginProxyFactory proxies)
  {
    this.registry = registry;
    this.proxies = proxies;
  }

  /** A client proxy of the service that the registry lists for the interface, or null. */
  @SuppressWarnings("unchecked")
  public <T> T loadService(Class<T> serviceInterface)
  {
    String url = registry.getServiceUrl(serviceInterface);
    return url == null ? null : (T) proxies.newProxy(serviceInterface, url);
  }

  /** A loader whose proxies come from the class loader; the HTTP client is not used here. */
  public ServiceRegistryServiceLoader(ServiceRegistryInterface registry, Object securityContext, ClassLoader loader,
      org.apache.commons.httpclient.HttpClient httpClient)
  {
    this(registry, new LoginProxyFactory(loader));
  }
}
