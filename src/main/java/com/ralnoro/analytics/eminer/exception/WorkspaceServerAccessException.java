/*
 * A subclass of this package's PlatformException, so it is caught as a platform error; it adds no
 * state, and its four constructors forward the optional message and cause upward.
 */
package com.ralnoro.analytics.eminer.exception;

/**
 * The workspace server of a project could not be reached.
 */
public class WorkspaceServerAccessException extends PlatformException {

    private static final long serialVersionUID = 1L;

    public WorkspaceServerAccessException() {
        super();
    }

    public WorkspaceServerAccessException(String message) {
        super(message);
    }

    public WorkspaceServerAccessException(Throwable cause) {
        super(cause);
    }

    public WorkspaceServerAccessException(String message, Throwable cause) {
        super(message, cause);
    }
}
