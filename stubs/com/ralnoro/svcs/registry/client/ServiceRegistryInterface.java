// Stand-in for the platform's service registry client (com.ralnoro.svcs.registry.client.ServiceRegistryInterface).
package com.ralnoro.svcs.registry.client;

public interface ServiceRegistryInterface
{
  /** The address of the deployed service of the interface, or null. */
  String getServiceUrl(Class<?> serviceInterface);
    RegisteredService getServiceByInterface(String serviceInterface);
  /** Every registered service by its name, as the signed-in user may see them. */
  java.util.Map<String, RegisteredService> getAllServices(com.ralnoro.svcs.authentication.client.SecurityContext context);

    // ---- members used by the model-management client's start (issue 20)
    /** The registered service of that name, as the signed-in user may see it, or null. */
    default RegisteredService getService(com.ralnoro.svcs.authentication.client.SecurityContext context, String name)
    {
        return getAllServices(context).get(name);
    }

    // ---- members used by the risk mid tier's scenario repository template (issue 22)
    /** The registered service that the parameters (name and type) describe; the stand-in's registry holds none. */
    default RegisteredService getService(ServiceParameters parameters)
    {
        return null;
    }

    // ---- member used by 024's code node dialog (issue 25)
    /** The registered service of the parameters' name, as the signed-in user may see it, or null. */
    default RegisteredService getService(com.ralnoro.svcs.authentication.client.SecurityContext context, ServiceParameters parameters)
    {
        return getService(context, parameters.getName());
    }
}
