// Stand-in for the platform's deployment services (com.ralnoro.services.deployment.PlatformServicesConfiguration):
// the metadata sources that the platform's services are deployed from, local and remote.
package com.ralnoro.services.deployment;

public class PlatformServicesConfiguration {
    private final MetadataSourceInterface[] localSources;
    private final MetadataSourceInterface[] remoteSources;

    public PlatformServicesConfiguration(MetadataSourceInterface[] localSources, MetadataSourceInterface[] remoteSources) {
        this.localSources = localSources;
        this.remoteSources = remoteSources;
    }

    /** A source that reads the deployment from the metadata server at the URL. */
    public static MetadataSourceInterface createMetadataSource(String metadataUrl, String user, String password) {
        return new MetadataSourceInterface() {
            public void destroy() { }
        };
    }

    public MetadataSourceInterface[] getLocalSources() { return localSources; }

    public MetadataSourceInterface[] getRemoteSources() { return remoteSources; }
}
