/*
 * An ApplicationException subclass with no state of its own; each of its four constructors passes
 * the optional message and cause straight to the superclass.
 */
package com.ralnoro.analytics.eminer.exception;

/**
 * The user cancelled the remote file selector.
 */
public class EMrfsCancelException extends ApplicationException {

    private static final long serialVersionUID = 1L;

    public EMrfsCancelException() {
        super();
    }

    public EMrfsCancelException(String message) {
        super(message);
    }

    public EMrfsCancelException(Throwable cause) {
        super(cause);
    }

    public EMrfsCancelException(String message, Throwable cause) {
        super(message, cause);
    }
}
