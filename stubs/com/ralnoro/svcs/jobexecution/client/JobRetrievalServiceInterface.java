package com.ralnoro.svcs.jobexecution.client;

/** Stand-in for the platform's JobRetrievalServiceInterface: the factory of jobs and tasks. */
public interface JobRetrievalServiceInterface {
    JobInterface newJob();
    Object newTask(TaskType type);

    // ---- members used by the forecasting parts
    default <T> T newTaskFromStoredProcessDefinition(java.lang.String a0) { return null; }
}
