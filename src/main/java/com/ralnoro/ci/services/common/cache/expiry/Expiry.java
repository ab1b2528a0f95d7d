package com.ralnoro.ci.services.common.cache.expiry;

/** When a shared cache's entry expires (seconds after it was put) and what then happens to it. */
public interface Expiry {

	int getExpiration();

	TimeoutAction getAction();
}
