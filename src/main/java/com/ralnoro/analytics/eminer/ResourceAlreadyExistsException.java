/*
 * Lets callers catch a name clash apart from other ApplicationException failures; all four
 * constructors forward message and cause to ApplicationException and add no state.
 */
package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.exception.ApplicationException;

/**
 * A project or other resource of the given name exists already.
 */
public class ResourceAlreadyExistsException extends ApplicationException {

    /**
     * Fixed rather than computed, so recompiling the class leaves its serialization id unchanged.
     */
    private static final long serialVersionUID = 1L;

    public ResourceAlreadyExistsException() {
        super();
    }

    public ResourceAlreadyExistsException(String message) {
        super(message);
    }

    public ResourceAlreadyExistsException(Throwable cause) {
        super(cause);
    }

    public ResourceAlreadyExistsException(String message, Throwable cause) {
        super(message, cause);
    }
}
