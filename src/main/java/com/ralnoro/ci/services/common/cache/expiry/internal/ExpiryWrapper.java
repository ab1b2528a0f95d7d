package com.ralnoro.ci.services.common.cache.expiry.internal;

import com.gemstone.gemfire.cache.CustomExpiry;
import com.gemstone.gemfire.cache.ExpirationAction;
import com.gemstone.gemfire.cache.ExpirationAttributes;
import com.gemstone.gemfire.cache.Region;
import com.ralnoro.ci.services.common.cache.expiry.Expiry;
import com.ralnoro.ci.services.common.cache.expiry.ExpiryCallback;
import com.ralnoro.ci.services.common.cache.expiry.TimeoutAction;

import java.io.Serializable;

/**
 * The expiry of a shared cache's entries as the callback decides it. A local destroy is kept only where
 * local actions are allowed (caches of local scope); elsewhere an expired entry is destroyed in the whole
 * cluster.
 */
public class ExpiryWrapper implements CustomExpiry<String, Serializable> {

	private final ExpiryCallback callback;
	private final boolean allowLocalAction;

	public ExpiryWrapper(ExpiryCallback callback, boolean allowLocalAction) {
		this.callback = callback;
		this.allowLocalAction = allowLocalAction;
	}

	@Override
	public ExpirationAttributes getExpiry(Region.Entry<String, Serializable> entry) {
		Expiry expiry = callback.getExpiry(entry.getKey(), entry.getValue());
		if (null == expiry) {
			return null;
		}
		ExpirationAction action = (allowLocalAction && TimeoutAction.LOCAL_DESTROY == expiry.getAction())
				? ExpirationAction.LOCAL_DESTROY : ExpirationAction.DESTROY;
		return new ExpirationAttributes(expiry.getExpiration(), action);
	}
}
