package com.ralnoro.ci.services.common.persistence;

import com.ralnoro.ci.services.common.persistence.entity.BusinessContextRecord;
import com.ralnoro.ci.services.common.persistence.persisters.BusinessContextPersister;

public class PersisterFactory {

	private static final java.util.Map<Class<?>, Class<?>> PERSISTERS = new java.util.concurrent.ConcurrentHashMap<Class<?>, Class<?>>();

	/** Registers the persister class that stores records of the record class. */
	public static void register(Class<?> recordClass, Class<?> persisterClass) {
		PERSISTERS.put(recordClass, persisterClass);
	}
}
