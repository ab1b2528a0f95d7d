/*
 * An ApplicationException subtype for a resource that another user deleted; each constructor just
 * forwards its arguments to the matching superclass constructor.
 */
package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.exception.ApplicationException;

/**
 * The resource was deleted by another user.
 */
public class DeletedResourceException extends ApplicationException {

    /**
     * Changing this value stops earlier serialized instances from being read back.
     */
    private static final long serialVersionUID = 1L;

    public DeletedResourceException() {
        super();
    }

    public DeletedResourceException(String message) {
        super(message);
    }

    public DeletedResourceException(Throwable cause) {
        super(cause);
    }

    public DeletedResourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
