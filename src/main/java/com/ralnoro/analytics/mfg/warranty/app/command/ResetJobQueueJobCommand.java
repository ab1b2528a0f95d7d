/*
 * Resets the queue's job control entry for the job selected in a JobQueueView and then reloads
 * that view's data. The selection is read into _job inside an AppUtil.runSyncSWT block, and the
 * reset uses the job's subject ID, subject type, job name and job type.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.JobStatus;
import com.ralnoro.analytics.mfg.warranty.app.queue.JobQueueView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.queue.client.QueueManagerProxy;

/**
 * 
 * Command for resetting a job queue job that is in error.
 * 
 */
public class ResetJobQueueJobCommand
	extends ThreadedCommand
{
	private JobQueueView _view;
	private JobStatus _job;
		
    
    /**
     * Standard constructor.
     * 
     * @param view	<code>JobQueueView</code> for querying for the currently selected job.
     */
    public ResetJobQueueJobCommand(JobQueueView view)
	{
		super();
		_view = view;
	}


    /**
     * @see com.ralnoro.analytics.mfg.warranty.app.command.ThreadedCommand#execute()
     */
    @Override
	protected void execute() 
    	throws Exception
    {
		QueueManagerProxy queueManager = WarrantyAnalysisApplication.getInstance().getQueueManager();
		
		AppUtil.runSyncSWT(new Runnable()
		{
			public void run() 
			{
				// With a null view no selection is read here, and no reload is attempted later.
				if (_view != null)
		    	{
					_job = _view.getSelectedJob();
		    	}
			}
		});
		
		// When no job is selected, neither the reset nor the reload happens.
		if (_job != null)
		{
			queueManager.resetJobControlTableItem(_job.getSubjectId(), _job.getSubjectType(), _job.getJobName(), _job.getJobType());
	    	if (_view != null)
	    	{
				_view.initializeData();
	    	}
		}		
	}
}
