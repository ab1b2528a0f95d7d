package com.ralnoro.ci.services.common.synchronization;

import com.ralnoro.ci.services.common.cache.CISharedCache;

/**
 * Makes the synchronization service of an application: its mutexes and critical sections are the
 * distributed locks of the lock cache, named by the application id, the prefix and their own name.
 */
public class CISynchronizationServiceFactory {

	private CISynchronizationServiceFactory() {
	}

	public static CISynchronizationService createCISynchronizationService(String applicationId, String prefix,
			final CISharedCache lockCache, CISharedCache stateCache) {
		final String base = applicationId + "." + prefix + ".";
		return new CISynchronizationService() {
			@Override
			public CICriticalSection createCICriticalSection(String name) {
				return new CICriticalSection(lockCache.getDistributedLock(base + name));
			}

			@Override
			public CIMutex createCIMutex(String name) {
				return new CIMutex(lockCache.getDistributedLock(base + name));
			}
		};
	}
}
