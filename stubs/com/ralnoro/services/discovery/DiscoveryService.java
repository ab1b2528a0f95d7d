// Stand-in for the platform's discovery service (com.ralnoro.services.discovery.DiscoveryService): the registry of
// the services deployed in this process. The platform deploys them from its metadata server, which is not
// available here; what runs in this process are the platform's metadata (information), user, session and logging
// services (CorePlatformServices), which it finds by their interface. Any other search fails.
package com.ralnoro.services.discovery;

import com.ralnoro.services.deployment.CorePlatformServices;

public class DiscoveryService implements DiscoveryServiceInterface {
    private static DiscoveryService _default;

    public static synchronized DiscoveryServiceInterface defaultInstance() {
        if (_default == null) _default = new DiscoveryService();
        return _default;
    }

    public Object findService(ServiceTemplate template) throws ServiceNotAvailableException {
        Object[] services = { CorePlatformServices.getInformationService(), CorePlatformServices.getUserService(),
            CorePlatformServices.getSessionService(), CorePlatformServices.getLoggingService() };
        for (Object service : services) {
            if (template.isImplementedBy(service)) return service;
        }
        throw new ServiceNotAvailableException("No service is deployed here.");
    }
}
