package com.ralnoro.svcs.jobexecution.client;

/** Stand-in for the platform class TaskStatus: only the members the factory-mining code calls. */
public class TaskStatus {
}
