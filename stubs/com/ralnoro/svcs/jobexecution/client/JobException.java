package com.ralnoro.svcs.jobexecution.client;

/** Stand-in for the platform class JobException: only the members the factory-mining code calls. */
public class JobException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public JobException() {
    }

    public JobException(String message) {
        super(message);
    }
}
