// Stand-in for the platform's service registry client (com.ralnoro.svcs.registry.client.ServiceRegistryInterface).
package com.ralnoro.svcs.registry.client;

public interface ServiceRegistryInterface
{
  /** The address of the deployed service of the interface, or null. */
  String getServiceUrl(Class<?> serviceInterface);
    RegisteredService getServiceByInterface(String serviceInterface);
  /** Every registered service by its name, as the signed-in user may see them. */
  java.util.Map<String, RegisteredService> getAllServices(com.ralnoro.svcs.authentication.client.SecurityContext context);
}
