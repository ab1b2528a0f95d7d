/*
 * Cancels the job selected in a JobQueueView once the user confirms it. The selection is read
 * through AppUtil.runSyncSWT, the cancel request goes to the queue manager, and the view is then
 * reloaded through runSyncSWT again.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.queue.JobQueueView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.QueueManagerProxy;

/**
 * 
 * Cancel the selected job in the specified JobQueueView 
 *
 */
public class CancelJobCommand extends ThreadedCommand {
	
	private JobQueueView _view;
	/**
	 * Filled in by the runnable so the selection is still available after runSyncSWT returns,
	 * because an anonymous class cannot assign a captured local.
	 */
	private JobStatus _job;
	
	public CancelJobCommand(JobQueueView view) {
		_view = view;
	}

	@Override
	protected void execute() throws Exception {
		QueueManagerProxy proxy = WarrantyAnalysisApplication.getInstance().getQueueManager();
		
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				_job = _view.getSelectedJob();
			}			
		});
		
		// With nothing selected the command ends before any prompt or server call.
		if (_job == null) {
			return;
		}
		String msg = AppUtil.format(com.ralnoro.analytics.mfg.warranty.app.queue.RB.getStringResource("JobQueueView.cancelConfirm.fmt"), _job.getJobName());
		// If the user declines, the method returns and the job stays queued.
		if (!Message.showConfirmMessage(msg)) {
			return;
		}
		proxy.cancelJobs(new String[] {_job.getJobId()});
		
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				_view.initializeData();
			}
		});
	}
}
