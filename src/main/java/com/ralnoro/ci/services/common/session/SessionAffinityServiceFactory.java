package com.ralnoro.ci.services.common.session;

/**
 * Factory for creating instances of the SessionAffinityService
 */
public class SessionAffinityServiceFactory {
	/**
	 * Each call returns a new instance; all instances share the same static cache.
	 */
	public static SessionAffinityService getInstance() {
		return new SessionAffinityServiceImpl();
	}
}
