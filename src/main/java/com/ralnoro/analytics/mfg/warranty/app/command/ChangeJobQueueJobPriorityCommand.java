/*
 * Raises or lowers the priority of the job selected in a JobQueueView by one step. The selection
 * is read through runSyncSWT, the new priority is clamped and sent to the queue manager, and the
 * view is reloaded. A null view or no selection leaves _job null, and the command then does
 * nothing.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.warranty.app.queue.JobQueueView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.QueueManagerProxy;

/**
 * 
 * This command raises or lowers the priority of the job selected
 * in the JobQueueView, keeping it between 1 and 1000.
 *
 */
public class ChangeJobQueueJobPriorityCommand extends ThreadedCommand {

	private JobQueueView _view;
	private JobStatus _job;
	/**
	 * True adds one to the priority, false subtracts one.
	 */
	private boolean _increase;
	
	public ChangeJobQueueJobPriorityCommand(JobQueueView view, boolean increase) {
		_view = view;
		_increase = increase;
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
			int priority = _job.getPriority();
			if (_increase) {
				priority += 1;
			} else {
				priority += -1;
			}
			// Clamping keeps the result between 1 and 1000. A job at 1 that is lowered gives 0,
			// which becomes 1. A job at 1000 that is raised gives 1001, which becomes 1000.
			if (priority < 1) {
				priority = 1;
			}
			if (priority > 1000) {
				priority = 1000;
			}
			// A single job is passed as one-element arrays of id and priority.
			queueManager.updatePriorities(new String[] {_job.getJobId()}, new int[] {priority});
			AppUtil.runSyncSWT( new Runnable() {
				public void run() {
					if(_view != null) {
						_view.initializeData();
					}
				}
			});
		}
	}
}
