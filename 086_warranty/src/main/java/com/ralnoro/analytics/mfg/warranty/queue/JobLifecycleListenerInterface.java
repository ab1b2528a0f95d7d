/*
 * Receives callbacks when a task starts or finishes and when a job starts or finishes, each with
 * the affected object.
 */
package com.ralnoro.analytics.mfg.warranty.queue;

import com.ralnoro.analytics.mfg.queue.task.TaskInterface;

public interface JobLifecycleListenerInterface {
  public void notifyTaskStarted(TaskInterface task);
  public void notifyTaskFinished(TaskInterface task);

  public void notifyJobStarted(JobInterface job);
  public void notifyJobFinished(JobInterface job);
}
