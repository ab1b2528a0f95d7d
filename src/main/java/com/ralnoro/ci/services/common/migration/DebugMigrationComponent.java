package com.ralnoro.ci.services.common.migration;

/**
 * A migration component for debugging, named by the deployment context (proxy) it runs for.
 */
public abstract class DebugMigrationComponent {

	private final String proxyName;

	protected DebugMigrationComponent(String proxyName) {
		this.proxyName = proxyName;
	}

	public String getProxyName() {
		return proxyName;
	}
}
