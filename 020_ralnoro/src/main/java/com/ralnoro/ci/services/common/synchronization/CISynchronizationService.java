package com.ralnoro.ci.services.common.synchronization;

public interface CISynchronizationService {
	CICriticalSection createCICriticalSection(String arg0);

	Object createCIMutex(String arg0);

}
