// Stand-in for the platform's com.ralnoro.svcs.remoting.client proxy of a remote service (outside code that cannot be had
// here): a small working replacement, an HTTP invoker proxy of the service interface at the address that the service registry
// gives for it; each call carries the caller's security context (SecurityContextHolder) as an attribute, as the platform's
// proxy carries the signed-on user to the service.
package com.ralnoro.svcs.remoting.client;

import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;

import com.ralnoro.svcs.authentication.client.SecurityContext;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;
import org.springframework.remoting.support.DefaultRemoteInvocationFactory;
import org.springframework.remoting.support.RemoteInvocation;

public class SASClientHttpServiceProxy extends HttpInvokerProxyFactoryBean
{
    /** The name of the invocation attribute that carries the caller's security context. */
    public static final String SECURITY_CONTEXT = "securityContext";

    private final ServiceRegistryInterface serviceRegistry;

    public SASClientHttpServiceProxy(ServiceRegistryInterface serviceRegistry, Class serviceInterface)
    {
        this.serviceRegistry = serviceRegistry;
        setServiceInterface(serviceInterface);
        setRemoteInvocationFactory(new DefaultRemoteInvocationFactory()
        {
            public RemoteInvocation createRemoteInvocation(MethodInvocation methodInvocation)
            {
                RemoteInvocation invocation = super.createRemoteInvocation(methodInvocation);
                SecurityContext context = SecurityContextHolder.getSecurityContext();
                if (context != null)
                    invocation.addAttribute(SECURITY_CONTEXT, context);
                return invocation;
            }
        });
    }

    public void afterPropertiesSet()
    {
        if (getServiceUrl() == null)
            setServiceUrl(serviceRegistry.getServiceUrl(getServiceInterface()));
        super.afterPropertiesSet();
    }
}
