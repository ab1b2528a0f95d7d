/*
 * Lets callers tell a resource held by another user apart from other ApplicationException
 * failures; its four constructors only forward message and cause.
 */
package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.exception.ApplicationException;

/**
 * The resource is in use by another user.
 */
public class SharedResourceException extends ApplicationException {

    /**
     * Fixed, so recompiling leaves the serialization id unchanged.
     */
    private static final long serialVersionUID = 1L;

    public SharedResourceException() {
        super();
    }

    public SharedResourceException(String message) {
        super(message);
    }

    public SharedResourceException(Throwable cause) {
        super(cause);
    }

    public SharedResourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
