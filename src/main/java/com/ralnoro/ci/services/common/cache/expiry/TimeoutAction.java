package com.ralnoro.ci.services.common.cache.expiry;

/** What happens to an expired entry: destroyed in the whole cluster's cache, or in this process's copy only. */
public enum TimeoutAction {
	CACHE_DESTROY, LOCAL_DESTROY;
}
