package com.ralnoro.svcs.jobexecution.client;

/** Stand-in for the platform's TaskType: the kinds of task. */
public enum TaskType {
    SAS_CODE, STORED_PROCESS
}
