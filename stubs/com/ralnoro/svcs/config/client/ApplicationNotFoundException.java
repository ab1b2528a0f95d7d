package com.ralnoro.svcs.config.client;

/** Stand-in for the platform class ApplicationNotFoundException: only the members the factory-mining code calls. */
public class ApplicationNotFoundException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ApplicationNotFoundException() {
    }

    public ApplicationNotFoundException(String message) {
        super(message);
    }
}
