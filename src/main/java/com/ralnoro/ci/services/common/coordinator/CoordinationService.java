/*
 * Takes the service registry and registers coordinated services, each as a singleton service.
 */
package com.ralnoro.ci.services.common.coordinator;

import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;

public interface CoordinationService {
	void setServiceRegistry(ServiceRegistryInterface arg0);

	void registerSingletonService(CoordinatedService arg0);

}
