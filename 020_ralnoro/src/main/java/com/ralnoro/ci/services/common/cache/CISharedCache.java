package com.ralnoro.ci.services.common.cache;

import java.util.HashSet;
import java.util.Map;

public interface CISharedCache {
	void put(String arg0, String arg1);

	void addListener(Object arg0);

	Object get(String arg0);

	Object getDistributedLock(String arg0);

	boolean isEmpty();

}
