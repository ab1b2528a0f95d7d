package com.ralnoro.ci.services.common.services;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The lock services of the CI services by service name ("BC" for the business contexts'). */
public class GlobalLockService {

	private static final Map<String, LockService<?>> SERVICES = new ConcurrentHashMap<String, LockService<?>>();

	private GlobalLockService() {
	}

	public static void register(String serviceName, LockService<?> service) {
		SERVICES.put(serviceName, service);
	}

	/** The lock service of that name, or null. */
	public static LockService<?> getLockService(String serviceName) {
		return SERVICES.get(serviceName);
	}

	/** The locks that the service of that name holds; none when there is no such service. */
	public static List<Lock> getLocksForService(String serviceName) {
		LockService<?> service = SERVICES.get(serviceName);
		return null == service ? new ArrayList<Lock>() : service.getLocks();
	}
}
