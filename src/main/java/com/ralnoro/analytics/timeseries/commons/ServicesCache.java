package com.ralnoro.analytics.timeseries.commons;

import java.util.HashMap;
import java.util.Map;

/**
 * Services looked up once by interface and kept; the subclass says how to find one.
 */
public class ServicesCache
{
    private final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

    /** Finds a service that was not stored; this cache finds none. */
    protected <T> T discoverService(Class<T> serviceInterface)
    {
        return null;
    }

    /** The service, found on first use; null when there is none. */
    public synchronized Object loadService(Class<?> serviceInterface)
    {
        if (!services.containsKey(serviceInterface))
        {
            services.put(serviceInterface, discoverService(serviceInterface));
        }
        return services.get(serviceInterface);
    }

    public synchronized void destroy()
    {
        services.clear();
    }

    /** Keeps the service for the interface. */
    public synchronized void storeService(Class<?> serviceInterface, Object service)
    {
        services.put(serviceInterface, service);
    }
}
