package com.ralnoro.ci.services.common.cache.expiry.internal;

import com.ralnoro.ci.services.common.cache.expiry.ExpiryCallback;

public class ExpiryWrapper {
	public ExpiryWrapper() {
	}

}
