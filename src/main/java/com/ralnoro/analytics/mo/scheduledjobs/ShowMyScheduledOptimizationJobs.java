/*
 * Workbench action whose run calls showMyScheduledOptimizationJobs on the ScheduledJobsView given
 * to its constructor, which also sets its id and label.
 */
package com.ralnoro.analytics.mo.scheduledjobs;

import com.ralnoro.analytics.mo.Messages;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.actions.ActionFactory;

/**
 * This shows my scheduled optimization jobs
 *
 */
public class ShowMyScheduledOptimizationJobs extends Action implements ActionFactory.IWorkbenchAction{
	
	public static final String ID = "com.ralnoro.analytics.mo.views.optimizationjobs.actions.showmyjobs";
	public static final String TITLE = Messages.ScheduledJobsViewFilter_MY_JOBS_LABEL_txt;
	
	private ScheduledJobsView scheduledJobsView;
	
    public ShowMyScheduledOptimizationJobs(ScheduledJobsView scheduledJobsView) {
		this.scheduledJobsView = scheduledJobsView;
		setId(ID);
		setText(TITLE);
	}
	
	/**
	 * Required by IWorkbenchAction; it releases nothing, because the action holds only a reference
	 * to a view it does not own.
	 */
	public void dispose() {
	}

	/**
	 * Keeps no state of its own, so each run passes straight to the view.
	 */
	public void run() {			
		scheduledJobsView.showMyScheduledOptimizationJobs();
	}

}
