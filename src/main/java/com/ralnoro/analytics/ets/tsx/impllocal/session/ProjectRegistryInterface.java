/*
 * Declares the operations a project registry offers: looking up one project registration or
 * listing all of them, creating, updating, deleting and renaming entries, and binding the registry
 * to an environment registration before use.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.session;

import com.ralnoro.analytics.ets.tsx.midtier.transport.EnvironmentRegistration;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ProjectRegistration;

public interface ProjectRegistryInterface
	{
		ProjectRegistration list(final String name, final boolean all);
		ProjectRegistration[] listAll(final boolean all);
		void create(final String name, final String value, final String filePath, final String productCode, final String projOwner, final boolean share, final String name2, final String name3, final String name4);
		/**
		 * Unlike create, share is a boxed Boolean here, so callers may pass null; how null is
		 * treated is left to the implementation.
		 */
		void update(final String name, final String value, final String filePath, final String productCode, final String projOwner, final Boolean share, final String name2, final String name3, final String name4);
		void delete(final String name);
		void rename(final String name, final String newName);
		void setEnvironmentRegistration(EnvironmentRegistration env);
	}
