package com.ralnoro.svcs.jobexecution.client;

/** Stand-in for the platform class JobStatus: only the members the factory-mining code calls. */
public class JobStatus {
}
