/*
 * An ApplicationException subclass with no added state, so storage failures can be caught apart
 * from others; its four constructors hand the message and cause to the superclass.
 */
package com.ralnoro.analytics.eminer.exception;

/**
 * A project resource could not be stored or read back.
 */
public class PersistenceException extends ApplicationException {

    private static final long serialVersionUID = 1L;

    public PersistenceException() {
        super();
    }

    public PersistenceException(String message) {
        super(message);
    }

    public PersistenceException(Throwable cause) {
        super(cause);
    }

    public PersistenceException(String message, Throwable cause) {
        super(message, cause);
    }
}
