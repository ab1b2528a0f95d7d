package com.ralnoro.svcs.jobexecution.client;

/** Stand-in for the platform class JobExecutionException: only the members the factory-mining code calls. */
public class JobExecutionException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public JobExecutionException() {
    }

    public JobExecutionException(String message) {
        super(message);
    }
}
