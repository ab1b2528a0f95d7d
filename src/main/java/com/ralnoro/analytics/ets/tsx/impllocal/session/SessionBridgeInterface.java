/*
 * Declares what a session needs from its underlying connection: a domain session key, typed
 * service loading, environment and project registries, options, user and logon details, a
 * readiness check and teardown.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.session;

import com.ralnoro.analytics.ets.tsx.midtier.transport.ConfigurableOptions;
import com.ralnoro.analytics.ets.tsx.midtier.transport.EnvironmentRegistration;
import com.ralnoro.analytics.ets.tsx.midtier.transport.UserContext;
import com.ralnoro.swing.login.LogonPackage;

/**
 * Bridge to base application framework to allow implementation-specific
 * connectivity.
 */
public interface SessionBridgeInterface
	{
		String getDomainSessionKey();
		<T> T loadService(Class<T> clazz);
		EnvironmentRegistryInterface newEnvironmentRegistry();
		ProjectRegistryInterface newProjectRegistry(EnvironmentRegistration env);
		ConfigurableOptions getOptions();
		UserContext getUser();
		LogonPackage getLogonPackage();
		/**
		 * TSXSessionManagerImpl checks this right after building a bridge and ends the process
		 * when it returns false.
		 */
		boolean ready();
		void destroy();
	}
