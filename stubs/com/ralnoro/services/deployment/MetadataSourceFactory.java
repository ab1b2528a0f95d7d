// Stand-in for the platform's deployment services (com.ralnoro.services.deployment.MetadataSourceFactory): makes
// the metadata source that the settings name; the metadata server is not here, so it refuses.
package com.ralnoro.services.deployment;

import java.util.Properties;

public class MetadataSourceFactory {
    public static MetadataSourceInterface newMetadataSource(Properties settings) throws ServiceDeploymentException {
        throw new ServiceDeploymentException("No metadata server can be reached here.");
    }
}
