package com.ralnoro.tap.controller.batch;

/**
 * The monitor of batch jobs, told by the engine over HTTP when a job is complete.
 */
public interface BatchCompletionNotifier
{
    void notifyComplete(long jobId);
}
