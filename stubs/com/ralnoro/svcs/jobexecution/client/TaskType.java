package com.ralnoro.svcs.jobexecution.client;

/** Stand-in for the platform class TaskType: only the members the factory-mining code calls. */
public enum TaskType {
    SAS_CODE
}
