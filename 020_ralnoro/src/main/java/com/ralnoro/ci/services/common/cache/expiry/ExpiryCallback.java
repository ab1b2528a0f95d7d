package com.ralnoro.ci.services.common.cache.expiry;

public interface ExpiryCallback {
}
