package com.ralnoro.svcs.jobexecution.client;

/** Stand-in for the platform class JobInterface: only the members the factory-mining code calls. */
public interface JobInterface {
}
