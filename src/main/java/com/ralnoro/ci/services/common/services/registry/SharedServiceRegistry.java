package com.ralnoro.ci.services.common.services.registry;

import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;

/**
 * A service registry that the nodes of the deployment share; the coordination service and the
 * registry wrapper prefer it to any other registry.
 */
public abstract class SharedServiceRegistry implements ServiceRegistryInterface {

	/** Reads the registered services again. */
	public void refresh() {
		reload();
	}
}
