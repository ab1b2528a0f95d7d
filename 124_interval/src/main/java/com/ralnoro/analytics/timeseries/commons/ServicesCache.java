package com.ralnoro.analytics.timeseries.commons;

import java.util.HashMap;
import java.util.Map;

/**
 * Services looked up once by interface and kept; the subclass says how to find one.
 */
public abstract class ServicesCache
{
    private final Map<Class<?>, Object> services = new HashMap<Class<?>, Object>();

    protected abstract <T> T discoverService(Class<T> serviceInterface);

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
}
