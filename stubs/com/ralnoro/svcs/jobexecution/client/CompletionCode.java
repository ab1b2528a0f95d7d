package com.ralnoro.svcs.jobexecution.client;

/** Stand-in for the platform's CompletionCode: how a task ended. */
public enum CompletionCode {
    NORMAL, EXCEPTION, TIMEOUT, SIGABORT, CANCELED, UNAVAILABLE
}
