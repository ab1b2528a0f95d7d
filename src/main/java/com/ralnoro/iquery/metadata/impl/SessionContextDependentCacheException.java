package com.ralnoro.iquery.metadata.impl;

/**
 * A value could not be kept in a session-dependent cache.
 */
public class SessionContextDependentCacheException extends Exception {

    private static final long serialVersionUID = 1L;

    public SessionContextDependentCacheException(String message) {
        super(message);
    }
}
