package com.ralnoro.analytics.timeseries.commons.jps;

import java.util.HashMap;
import java.util.Map;

/**
 * The foundation (platform) services that this process uses, kept by their interface.
 */
public class FoundationServices
{
    private final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

    public synchronized <T> void storeService(Class<T> serviceInterface, T service)
    {
        services.put(serviceInterface, service);
    }

    public synchronized <T> T getService(Class<T> serviceInterface)
    {
        return serviceInterface.cast(services.get(serviceInterface));
    }

    public synchronized void destroy()
    {
        services.clear();
    }

    /** The service stored for the interface, or null. */
    public <T> T loadService(Class<T> serviceInterface)
    {
        return getService(serviceInterface);
    }
}
