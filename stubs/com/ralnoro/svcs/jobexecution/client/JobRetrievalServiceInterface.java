package com.ralnoro.svcs.jobexecution.client;

/** Stand-in for the platform's JobRetrievalServiceInterface: the factory of jobs and tasks. */
public interface JobRetrievalServiceInterface {
    JobInterface newJob();
    Object newTask(TaskType type);
}
