package com.ralnoro.svcs.workspace.client;

/** Stand-in for the platform class ConnectionExceptionHolder: only the members the factory-mining code calls. */
public class ConnectionExceptionHolder extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ConnectionExceptionHolder() {
    }

    public ConnectionExceptionHolder(String message) {
        super(message);
    }
}
