// Stand-in for the platform's service-registry client (com.ralnoro.svcs.commons.webservice.client.ServiceRegistryClient):
// the registry is not reachable here, so it lists no services and resolves no service URL.
package com.ralnoro.svcs.commons.webservice.client;

public class ServiceRegistryClient {
    private final String registryURL;

    public ServiceRegistryClient(String registryURL) { this.registryURL = registryURL; }

    public void obtainServices() { }

    public String getServiceURL(String serviceName) { return null; }
}
