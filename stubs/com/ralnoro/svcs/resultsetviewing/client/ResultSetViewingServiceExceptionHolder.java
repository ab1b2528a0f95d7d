package com.ralnoro.svcs.resultsetviewing.client;

/** Stand-in for the platform class ResultSetViewingServiceExceptionHolder: only the members the factory-mining code calls. */
public class ResultSetViewingServiceExceptionHolder extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public ResultSetViewingServiceExceptionHolder() {
    }

    public ResultSetViewingServiceExceptionHolder(String message) {
        super(message);
    }
}
