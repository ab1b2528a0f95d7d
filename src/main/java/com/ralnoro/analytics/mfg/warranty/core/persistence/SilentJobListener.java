/*
 * Accepts job and task start and finish notifications and does nothing with them, so it fits
 * wherever a lifecycle listener is required but events should be ignored.
 */
package com.ralnoro.analytics.mfg.warranty.core.persistence;

import com.ralnoro.analytics.mfg.queue.jobmgmt.JobInterface;
import com.ralnoro.analytics.mfg.queue.jobmgmt.JobLifecycleListenerInterface;
import com.ralnoro.analytics.mfg.queue.task.TaskInterface;

public class SilentJobListener implements JobLifecycleListenerInterface
{
    public void notifyJobFinished(JobInterface jobIfc)
    { }

    public void notifyJobStarted(JobInterface jobIfc)
    { }

    public void notifyTaskFinished(TaskInterface taskIfc)
    { }

    public void notifyTaskStarted(TaskInterface taskIfc)
    { }
}
