package com.ralnoro.svcs.jobexecution.client;

/** Stand-in for the platform class JobExecutionType: only the members the factory-mining code calls. */
public enum JobExecutionType {
    BATCH
}
