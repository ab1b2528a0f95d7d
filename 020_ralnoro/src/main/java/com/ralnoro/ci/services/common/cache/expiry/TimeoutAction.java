package com.ralnoro.ci.services.common.cache.expiry;

public enum TimeoutAction {
	CACHE_DESTROY, LOCAL_DESTROY;

}
