/*
 * Signals that a resource is held by another user's lock, as an ApplicationException; its four
 * constructors forward message and cause to the superclass unchanged.
 */
package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.exception.ApplicationException;

/**
 * The resource is locked by another user.
 */
public class LockedResourceException extends ApplicationException {

    private static final long serialVersionUID = 1L;

    public LockedResourceException() {
        super();
    }

    public LockedResourceException(String message) {
        super(message);
    }

    public LockedResourceException(Throwable cause) {
        super(cause);
    }

    public LockedResourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
