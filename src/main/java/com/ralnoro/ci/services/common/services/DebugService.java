package com.ralnoro.ci.services.common.services;

import com.ralnoro.ci.services.common.communication.AsyncKey;

public interface DebugService {
	String getNodeName();

	String getSessionUniqueId();

	/** Asks each mid tier to log the contents of the shared caches; the key of that request. */
	AsyncKey dumpCacheData();

	/** Asks each mid tier to log its plug-ins' session data; the key of that request. */
	AsyncKey dumpSessionPluginData();

}
