package com.ralnoro.analytics.crm.task.client;

import java.util.concurrent.BlockingQueue;

/**
 * The work queue of the task executors: plain runnables and the units of the jobs that are
 * running, handed out in the order the queue chooses.
 */
public interface JobQueue extends BlockingQueue<Runnable> {
}
