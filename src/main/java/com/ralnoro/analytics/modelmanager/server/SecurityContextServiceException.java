package com.ralnoro.analytics.modelmanager.server;

/**
 * The security context of a request could not be had from the security context service.
 */
public class SecurityContextServiceException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public SecurityContextServiceException(String message) {
        super(message);
    }

    public SecurityContextServiceException(String message, Throwable cause) {
        super(message, cause);
    }
}
