/*
 * Validates a service registry during logon by loading the discovery service through it and
 * accepting the registry only when the midtier build that service reports is compatible with this
 * client's build. The logon manager given to the constructor supplies the proxy factory used for
 * that loading.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.logon;

import com.ralnoro.analytics.ets.tsx.midtier.transport.MidtierDescription;
import com.ralnoro.analytics.ets.tsx.midtier.transport.Version;
import com.ralnoro.analytics.ets.tsx.remote.client.DiscoveryServiceInterface;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.swing.login.LogonManager;
import com.ralnoro.swing.login.negotiate.ValidatingNegotiator;
import com.ralnoro.swing.login.svcload.ServiceLoaderInterface;
import com.ralnoro.swing.login.svcload.ServiceRegistryServiceLoader;

import org.apache.log4j.Logger;

public class TSSNegotiator extends ValidatingNegotiator {
    private static final Logger logger = Logger.getLogger(TSSNegotiator.class);

    /**
     * Supplies the proxy factory that validate passes to the service loader.
     */
    private final LogonManager mgr;

    public TSSNegotiator(LogonManager mgr) {
        this.mgr = mgr;
    }

    /**
     * Returns false when no discovery service loads or its build version is incompatible;
     * exceptions from loading or querying the service propagate to the caller.
     */
    protected boolean validate(ServiceRegistryInterface registry) throws Exception {
        ServiceLoaderInterface loader = new ServiceRegistryServiceLoader(registry, mgr.getProxyFactory());
        DiscoveryServiceInterface svc = loader.loadService(DiscoveryServiceInterface.class);

        if (svc == null) {
            return false;
        }
        else {
            MidtierDescription desc = svc.getMidtierDescription();
            // The guard skips building the description string when info logging is off.
            if (logger.isInfoEnabled()) {
                logger.info("Midtier description retrieved from service:\n" + desc);
            }
            if (Version.isCompatibleBuild(desc.build.version)) {
                return true;
            }
            else {
                if (logger.isInfoEnabled()) {
                    logger.info("Validation failed due to version mismatch: client=" +
                            Version.getBuildVersion() + " server=" + desc.build.version);
                }
                return false;
            }
        }
    }
}
