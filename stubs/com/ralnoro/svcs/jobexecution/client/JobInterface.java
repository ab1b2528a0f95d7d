package com.ralnoro.svcs.jobexecution.client;

/** Stand-in for the platform's JobInterface: a batch job. */
public interface JobInterface {
    void addTask(SASTaskInterface task);
    void setExecutionType(JobExecutionType type);
    void setName(String name);
    void setReusingConnections(boolean reusing);
    default void setDescription(String description) { throw new UnsupportedOperationException("setDescription"); }
}
