package com.ralnoro.solutions.risk.exec;

/**
 * Told when a job is added to, progresses in or leaves a job queue.
 */
public interface JobQueueListener {
	void queueStatusChanged(JobQueueEvent event);
}
