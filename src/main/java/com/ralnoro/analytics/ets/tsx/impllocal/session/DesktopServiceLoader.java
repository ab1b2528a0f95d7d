package com.ralnoro.analytics.ets.tsx.impllocal.session;

/**
 * This API is used to abstract the loading of services.
 */
public interface DesktopServiceLoader {

	/**
	 * Load a service indicated by an interface clazz and return a service
	 * handle to the caller. The interface class is both used to locate and then
	 * determine the type of the service handle.
	 */
	public <T> T loadService(Class<T> clazz);

	/**
	 * Releases the loader. DesktopSessionBridge.destroy calls this after disposing its lock
	 * manager.
	 */
	public void destroy();
}
