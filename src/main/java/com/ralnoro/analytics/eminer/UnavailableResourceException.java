/*
 * An application exception with the four usual constructors, so callers can raise it with a
 * message, a cause, both, or neither.
 */
package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.exception.ApplicationException;

/**
 * The resource cannot be reached now.
 */
public class UnavailableResourceException extends ApplicationException {

    /**
     * A fixed serialization version lets instances be deserialized while the class stays
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    public UnavailableResourceException() {
        super();
    }

    public UnavailableResourceException(String message) {
        super(message);
    }

    public UnavailableResourceException(Throwable cause) {
        super(cause);
    }

    public UnavailableResourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
