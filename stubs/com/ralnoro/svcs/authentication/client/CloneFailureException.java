package com.ralnoro.svcs.authentication.client;

/** Stand-in for the platform's CloneFailureException: the sign-on service could not clone the session. */
public class CloneFailureException extends Exception {
    private static final long serialVersionUID = 1L;

    public CloneFailureException(String message) {
        super(message);
    }
}
