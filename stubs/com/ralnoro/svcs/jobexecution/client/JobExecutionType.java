package com.ralnoro.svcs.jobexecution.client;

/** Stand-in for the platform's JobExecutionType: how a job runs. */
public enum JobExecutionType {
    BATCH, INTERACTIVE, IMMEDIATE
}
