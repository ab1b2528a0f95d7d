package com.ralnoro.analytics.eminer.exception;

/**
 * The server needs the user's credentials before it can go on.
 */
public class EMUserLoginException extends ApplicationException {

    private static final long serialVersionUID = 1L;

    public EMUserLoginException() {
        super();
    }

    public EMUserLoginException(String message) {
        super(message);
    }

    public EMUserLoginException(Throwable cause) {
        super(cause);
    }

    public EMUserLoginException(String message, Throwable cause) {
        super(message, cause);
    }
}
