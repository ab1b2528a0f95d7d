package com.ralnoro.svcs.workspace.client;

/** Stand-in for the platform class GeneralServiceExceptionHolder: only the members the factory-mining code calls. */
public class GeneralServiceExceptionHolder extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public GeneralServiceExceptionHolder() {
    }

    public GeneralServiceExceptionHolder(String message) {
        super(message);
    }
}
