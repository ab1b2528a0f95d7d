package com.ralnoro.svcs.authentication.client;

/** Stand-in for the platform class MissingIdentityForDomainException: only the members the factory-mining code calls. */
public class MissingIdentityForDomainException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public MissingIdentityForDomainException() {
    }

    public MissingIdentityForDomainException(String message) {
        super(message);
    }
}
