package com.ralnoro.analytics.forecasting.midtier.embedded;

import com.ralnoro.analytics.forecasting.client.impl.ForecastingMidtier;
import com.ralnoro.analytics.forecasting.client.impl.ForecastingMidtierResolverInterface;
import com.ralnoro.analytics.forecasting.midtier.impl.MidtierContext;
import com.ralnoro.svcs.local.LocalPlatformServices;
import com.ralnoro.svcs.validation.client.SystemValidationServiceInterface;
import com.ralnoro.swing.login.svcload.ServiceLoaderInterface;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Resolves the midtier of desktop mode: the midtier context runs in this process (desktop mode,
 * local JPS) and its remote service interfaces are answered by the midtier's own remote service
 * adapters, with no transport between them. The midtier's JVM level services are those of the
 * platform: the system validation (licence) service is always registered, so the midtier's
 * licence check is made against it.
 */
public class DesktopMidtierResolver implements ForecastingMidtierResolverInterface {

    private static final Logger logger = Logger.getLogger(DesktopMidtierResolver.class);

    /** Package of the midtier's remote service adapters, one per remote service interface. */
    private static final String ADAPTER_PACKAGE = "com.ralnoro.analytics.forecasting.midtier.impl.remote.";

    /** Longest wait for the midtier context's configuration to load. */
    private static final long INITIALIZATION_WAIT_MILLIS = 30000;

    private final Map<Class, Object> services = new HashMap<Class, Object>();
    private MidtierContext context;
    private ForecastingMidtier midtier;

    private final ServiceLoaderInterface serviceLoader = new ServiceLoaderInterface() {
        public <T> T loadService(Class<T> serviceInterface) {
            return serviceInterface.cast(service(serviceInterface));
        }
    };

    public DesktopMidtierResolver() {
        services.put(SystemValidationServiceInterface.class, LocalPlatformServices.systemValidation());
    }

    /** The midtier, started in this process on first use. */
    public synchronized ForecastingMidtier getMidtier() {
        if (midtier == null) {
            context = new MidtierContext(new HashMap<Class, Object>(services), null, null, null, null, null, null, true);
            // The context loads its configuration on a thread of its own; sessions open only once
            // it has.
            long end = System.currentTimeMillis() + INITIALIZATION_WAIT_MILLIS;
            while (!context.initialized && System.currentTimeMillis() < end) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            midtier = new ForecastingMidtier(serviceLoader, ForecastingMidtier.MidtierType.EMBEDDED);
        }
        return midtier;
    }

    /** The desktop midtier runs in this process: no platform logon is needed. */
    public boolean requiresLogin() {
        return false;
    }

    public ServiceLoaderInterface getServiceLoader() {
        return serviceLoader;
    }

    /**
     * A platform service, or the remote service adapter of the in-process midtier for a midtier
     * remote service interface; null for any other interface.
     */
    private synchronized Object service(Class<?> serviceInterface) {
        Object service = services.get(serviceInterface);
        if (service == null && context != null) {
            try {
                Class<?> adapter = Class.forName(ADAPTER_PACKAGE + serviceInterface.getSimpleName().replaceFirst("Interface$", "Adapter"));
                if (serviceInterface.isAssignableFrom(adapter)) {
                    service = adapter.getConstructor(MidtierContext.class).newInstance(context);
                    services.put(serviceInterface, service);
                }
            } catch (ClassNotFoundException ex) {
                if (logger.isDebugEnabled()) logger.debug("No desktop service for " + serviceInterface.getName());
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        }
        return service;
    }
}
