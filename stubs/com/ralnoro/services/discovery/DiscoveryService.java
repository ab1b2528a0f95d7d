// Stand-in for the platform's discovery service (com.ralnoro.services.discovery.DiscoveryService): the registry of
// the services deployed in this process. The platform deploys them from its metadata server, which is not
// available here, so none is deployed and every search fails.
package com.ralnoro.services.discovery;

public class DiscoveryService implements DiscoveryServiceInterface {
    private static DiscoveryService _default;

    public static synchronized DiscoveryServiceInterface defaultInstance() {
        if (_default == null) _default = new DiscoveryService();
        return _default;
    }

    public Object findService(ServiceTemplate template) throws ServiceNotAvailableException {
        throw new ServiceNotAvailableException("No service is deployed here.");
    }
}
