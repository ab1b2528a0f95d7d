// Stand-in for the platform's deployment services (com.ralnoro.services.deployment.ServiceLoader): deploys the
// services that the metadata server defines. That server is not available here, so it refuses.
package com.ralnoro.services.deployment;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.discovery.DiscoveryServiceInterface;

public class ServiceLoader {
    public static void deployServices(MetadataSourceInterface source, Environment env, DiscoveryServiceInterface discovery)
            throws ServiceException {
        throw new ServiceException("The metadata server that defines the services is not available here.");
    }
}
