/*
 * Callbacks for the job queue panel's four events: clearing finished jobs, refresh, job cancel and
 * filter change.
 */
package com.ralnoro.analytics.mfg.warranty.app.queue;

public interface IJobQueueControlPanelListener {

	public void queueClearedFinished(JobQueueClearFinishedEvent e);
	
	public void queueRefreshed(JobQueueRefreshEvent e);
	
	public void jobCanceled(JobQueueCancelEvent e);
	
	public void filterChanged(JobQueueFilterChangeEvent e);
}
