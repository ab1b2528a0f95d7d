package com.ralnoro.svcs.jobexecution.client;

/** Stand-in for the platform's JobRetrievalServiceInterface: the factory of jobs and tasks. */
public interface JobRetrievalServiceInterface {
    JobInterface newJob();
    Object newTask(TaskType type);
    /** A task that runs the stored process defined at the metadata path. */
    default StoredProcessTaskInterface newTaskFromStoredProcessDefinition(String metadataPath) { throw new UnsupportedOperationException("newTaskFromStoredProcessDefinition"); }
}
