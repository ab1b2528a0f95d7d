package com.ralnoro.svcs.workspace.client;

/** Stand-in for the platform class IllegalArgumentExceptionHolder: only the members the factory-mining code calls. */
public class IllegalArgumentExceptionHolder extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public IllegalArgumentExceptionHolder() {
    }

    public IllegalArgumentExceptionHolder(String message) {
        super(message);
    }
}
