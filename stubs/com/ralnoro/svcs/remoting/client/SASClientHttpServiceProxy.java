// Stand-in for the platform's com.ralnoro.svcs.remoting.client proxy of a remote service (outside code that cannot be had
// here): a small working replacement, an HTTP invoker proxy of the service interface at the address that the service registry
// gives for it.
package com.ralnoro.svcs.remoting.client;

import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;

import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

public class SASClientHttpServiceProxy extends HttpInvokerProxyFactoryBean
{
    private final ServiceRegistryInterface serviceRegistry;

    public SASClientHttpServiceProxy(ServiceRegistryInterface serviceRegistry, Class serviceInterface)
    {
        this.serviceRegistry = serviceRegistry;
        setServiceInterface(serviceInterface);
    }

    public void afterPropertiesSet()
    {
        if (getServiceUrl() == null)
            setServiceUrl(serviceRegistry.getServiceUrl(getServiceInterface()));
        super.afterPropertiesSet();
    }
}
