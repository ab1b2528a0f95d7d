package com.ralnoro.analytics.eminer.exception;

/**
 * The folder of a registered project does not exist on the server.
 */
public class EMProjectPathNotExistException extends ApplicationException {

    private static final long serialVersionUID = 1L;

    public EMProjectPathNotExistException() {
        super();
    }

    public EMProjectPathNotExistException(String message) {
        super(message);
    }

    public EMProjectPathNotExistException(Throwable cause) {
        super(cause);
    }

    public EMProjectPathNotExistException(String message, Throwable cause) {
        super(message, cause);
    }
}
