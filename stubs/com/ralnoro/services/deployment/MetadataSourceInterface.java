// Stand-in for the platform's deployment services (com.ralnoro.services.deployment.MetadataSourceInterface): where
// the deployment of the services is read from.
package com.ralnoro.services.deployment;

public interface MetadataSourceInterface {
    void destroy();

    /** The name of the deployment whose services are read. */
    default void setApplicationServiceDeployment(String deploymentName) { }
}
