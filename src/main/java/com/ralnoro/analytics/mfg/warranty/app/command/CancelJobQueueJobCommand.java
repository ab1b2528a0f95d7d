/*
 * Cancels the job selected in a JobQueueView without asking for confirmation, then reloads the
 * view. A null view or an empty selection leaves _job null, so nothing is cancelled.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.warranty.app.queue.JobQueueView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.QueueManagerProxy;

/**
 * 
 * Cancels the selected job in the specified JobQueueView.
 *
 */
public class CancelJobQueueJobCommand extends ThreadedCommand {

	private JobQueueView _view;
	/**
	 * Set inside the runnable so the selection survives past runSyncSWT.
	 */
	private JobStatus _job;
	
	public CancelJobQueueJobCommand(JobQueueView view) {
		_view = view;
 	}
	
	@Override
	protected void execute() throws Exception {
		QueueManagerProxy queueManager = WarrantyAnalysisApplication.getInstance().getQueueManager();
			
		AppUtil.runSyncSWT( new Runnable() {
			public void run() {
				if (_view != null) {
					_job = _view.getSelectedJob();
				}
			}
		});
		if (_job != null) {
			queueManager.cancelJobs(new String[] {_job.getJobId()});
			// The view is checked again because the constructor accepts null, and the reload goes
			// back through runSyncSWT like the read.
			if (_view != null) {
				AppUtil.runSyncSWT( new Runnable() {
					public void run() {
						_view.initializeData();
					}
				});
			}
		}
	}

}
