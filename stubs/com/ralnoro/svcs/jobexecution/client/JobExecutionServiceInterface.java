package com.ralnoro.svcs.jobexecution.client;

/** Stand-in for the platform class JobExecutionServiceInterface: only the members the factory-mining code calls. */
public interface JobExecutionServiceInterface {
}
