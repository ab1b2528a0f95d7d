/*
 * An ApplicationException of the data-mining client API; the four constructors pass no message, a
 * message, a cause, or both straight to the superclass.
 */
package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.exception.ApplicationException;

/**
 * An error of the data-mining client API.
 */
public class EnterpriseMinerException extends ApplicationException {

    private static final long serialVersionUID = 1L;

    public EnterpriseMinerException() {
        super();
    }

    public EnterpriseMinerException(String message) {
        super(message);
    }

    public EnterpriseMinerException(Throwable cause) {
        super(cause);
    }

    public EnterpriseMinerException(String message, Throwable cause) {
        super(message, cause);
    }
}
