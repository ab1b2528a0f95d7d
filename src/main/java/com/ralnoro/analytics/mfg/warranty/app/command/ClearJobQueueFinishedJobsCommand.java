/*
 * Removes finished jobs from the queue on the server, then takes a fresh snapshot of the queue and
 * passes that list to the view through runSyncSWT.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.queue.JobQueueView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.QueueManagerProxy;

import java.util.List;

/**
 * 
 * Remove all finished jobs from the queue and refresh the view
 *
 */
public class ClearJobQueueFinishedJobsCommand extends ThreadedCommand {

	private JobQueueView _view;

	
	public ClearJobQueueFinishedJobsCommand(JobQueueView view) {
		_view = view;
	}
	
	@Override
	protected void execute() throws Exception {
		QueueManagerProxy queueManager = WarrantyAnalysisApplication.getInstance().getQueueManager();
		queueManager.removeFinishedJobs();
			
		// The snapshot is taken after the removal so it no longer holds the cleared jobs, and it
		// is final so the runnable can capture it.
		final List jobs = queueManager.getUnifiedBatchQueueSnapshot();

		AppUtil.runSyncSWT( new Runnable() {
			public void run() {
				// A null view still has its finished jobs removed on the server; only the display
				// update is skipped.
				if (_view != null) {
					_view.setQueueList(jobs);
				}
			}
		});
	}

}
