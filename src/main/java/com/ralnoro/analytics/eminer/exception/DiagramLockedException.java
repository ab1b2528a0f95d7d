/*
 * An application error whose four constructors each hand their message and cause unchanged to
 * ApplicationException, adding no state of their own.
 */
package com.ralnoro.analytics.eminer.exception;

/**
 * The diagram is open (locked) in another session.
 */
public class DiagramLockedException extends ApplicationException {

    private static final long serialVersionUID = 1L;

    public DiagramLockedException() {
        super();
    }

    public DiagramLockedException(String message) {
        super(message);
    }

    public DiagramLockedException(Throwable cause) {
        super(cause);
    }

    /**
     * Keeps both the text and the underlying failure, so the cause stays reachable.
     */
    public DiagramLockedException(String message, Throwable cause) {
        super(message, cause);
    }
}
