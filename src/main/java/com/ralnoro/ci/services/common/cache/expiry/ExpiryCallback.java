package com.ralnoro.ci.services.common.cache.expiry;

import java.io.Serializable;

/** Decides the expiry of each entry put into a shared cache. */
public interface ExpiryCallback {

	/** The expiry of the entry, or null when it does not expire. */
	Expiry getExpiry(String key, Serializable value);
}
