package com.ralnoro.ci.services.common.synchronization;

/** Makes the cluster-wide mutexes and critical sections of an application. */
public interface CISynchronizationService {

	CICriticalSection createCICriticalSection(String name);

	CIMutex createCIMutex(String name);
}
