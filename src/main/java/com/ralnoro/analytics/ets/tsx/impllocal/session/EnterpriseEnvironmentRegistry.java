/*
 * Implements the environment registry by forwarding each call to a remote content service, passing
 * the bridge's domain session key with every request.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.session;

import com.ralnoro.analytics.ets.tsx.midtier.transport.EnvironmentRegistration;
import com.ralnoro.analytics.ets.tsx.remote.client.ContentServiceInterface;

public class EnterpriseEnvironmentRegistry implements EnvironmentRegistryInterface {

	private final SessionBridgeInterface bridge;
	private final ContentServiceInterface contentSvc;
	

	public EnterpriseEnvironmentRegistry(SessionBridgeInterface bridge) {
		this.bridge = bridge;
		// The service is loaded once here, while the session key is fetched from the bridge on
		// each call rather than cached.
		this.contentSvc = bridge.loadService(ContentServiceInterface.class);
	}

	@Override
	public void create(String name, String desc, String hostName, String path) {
		contentSvc.registerEnvironment(bridge.getDomainSessionKey(), name, desc, hostName, path);
	}

	@Override
	public void update(String name, String desc) {
		contentSvc.updateEnvironment(bridge.getDomainSessionKey(), name, desc);
	}

	@Override
	public EnvironmentRegistration[] listAll(boolean trusted) {
		return contentSvc.getRegisteredEnvironments(bridge.getDomainSessionKey(), trusted);
	}

	@Override
	public EnvironmentRegistration list(String name, boolean trusted) {
		return contentSvc.getRegisteredEnvironment(bridge.getDomainSessionKey(), name, trusted);
	}	
	
	@Override
	public void delete(String name) {
		contentSvc.deleteEnvironment(bridge.getDomainSessionKey(), name);
	}

	@Override
	public void rename(String name, String newName) {
		contentSvc.renameEnvironment(bridge.getDomainSessionKey(), name, newName);
	}
}
