/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom;

public class WorkspaceFactoryException extends RuntimeException {
    public WorkspaceFactoryException(String message) {
        super(message);
    }

    public WorkspaceFactoryException(Throwable cause) {
        super(cause);
    }
}
