// Stand-in for the platform's service registry client (com.ralnoro.svcs.registry.client.ServiceRegistryInterface).
package com.ralnoro.svcs.registry.client;

public interface ServiceRegistryInterface
{
  /** The address of the deployed service of the interface, or null. */
  String getServiceUrl(Class<?> serviceInterface);
    RegisteredService getServiceByInterface(String serviceInterface);
  /** Every registered service by its name, as the signed-in user may see them. */
  java.util.Map<String, RegisteredService> getAllServices(com.ralnoro.svcs.authentication.client.SecurityContext context);

    // ---- members used by the model-management client's start
    /** The registered service of that name, as the signed-in user may see it, or null. */
    default RegisteredService getService(com.ralnoro.svcs.authentication.client.SecurityContext context, String name)
    {
        return getAllServices(context).get(name);
    }

    // ---- members used by the risk mid tier's scenario repository template
    /** The registered service that the parameters (name and type) describe; the stand-in's registry holds none. */
    default RegisteredService getService(ServiceParameters parameters)
    {
        return null;
    }

    // ---- member used by 024's code node dialog
    /** The registered service of the parameters' name, as the signed-in user may see it, or null. */
    default RegisteredService getService(com.ralnoro.svcs.authentication.client.SecurityContext context, ServiceParameters parameters)
    {
        return getService(context, parameters.getName());
    }

    // ---- members used by the CRM core's registry wrapper
    /** Every registered service by its name. */
    default java.util.Map<String, RegisteredService> getAllServices()
    {
        return getAllServices(null);
    }

    /** The registered service of that name, or null. */
    default RegisteredService getService(String name)
    {
        return getAllServices().get(name);
    }

    /** The registered service of the interface, as the signed-in user may see it, or null. */
    default RegisteredService getServiceByInterface(com.ralnoro.svcs.authentication.client.SecurityContext context, String serviceInterface)
    {
        return getServiceByInterface(serviceInterface);
    }

    /** The registered services that the filters let through (a service's filters are not kept here: all of them). */
    default java.util.Map<String, RegisteredService> getServices(java.util.List<ServiceFilterInterface> filters)
    {
        return getAllServices();
    }

    /** The registered services that the filters let through, as the signed-in user may see them. */
    default java.util.Map<String, RegisteredService> getServices(com.ralnoro.svcs.authentication.client.SecurityContext context, java.util.List<ServiceFilterInterface> filters)
    {
        return getAllServices(context);
    }

    /** The registered services of the interface or name, as the signed-in user may see them. */
    default java.util.Map<String, RegisteredService> getServices(com.ralnoro.svcs.authentication.client.SecurityContext context, String interfaceOrName)
    {
        java.util.Map<String, RegisteredService> found = new java.util.LinkedHashMap<String, RegisteredService>();
        for (java.util.Map.Entry<String, RegisteredService> e : getAllServices(context).entrySet())
        {
            if (interfaceOrName.equals(e.getKey()) || interfaceOrName.equals(e.getValue().getServiceInterface()))
            {
                found.put(e.getKey(), e.getValue());
            }
        }
        return found;
    }

    /** The registered services of the interface or name. */
    default java.util.Map<String, RegisteredService> getServices(String interfaceOrName)
    {
        return getServices(null, interfaceOrName);
    }

    /** Reads the registered services again (the stand-in keeps none to read). */
    default void reload()
    {
    }
}
