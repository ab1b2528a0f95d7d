package com.ralnoro.analytics.eminer.exception;

/**
 * An error of the data-mining application that the user is told about.
 */
public class ApplicationException extends com.ralnoro.apps.session.ApplicationException {

    private static final long serialVersionUID = 1L;

    public ApplicationException() {
        super();
    }

    public ApplicationException(String message) {
        super(message);
    }

    public ApplicationException(Throwable cause) {
        super(cause);
    }

    public ApplicationException(String message, Throwable cause) {
        super(message, cause);
    }
}
