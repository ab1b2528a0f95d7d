package com.ralnoro.svcs.jobexecution.client;

/** Stand-in for the platform class CompletionCode: only the members the factory-mining code calls. */
public enum CompletionCode {
    EXCEPTION
}
