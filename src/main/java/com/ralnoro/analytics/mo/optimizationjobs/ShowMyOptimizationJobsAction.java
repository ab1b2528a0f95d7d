/*
 * Action that, when run, calls showMyOptimizationJobs on the optimization jobs view given to its
 * constructor. The id and the localized label are set once, at construction.
 */
package com.ralnoro.analytics.mo.optimizationjobs;

import com.ralnoro.analytics.mo.Messages;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.actions.ActionFactory;

public class ShowMyOptimizationJobsAction extends Action implements ActionFactory.IWorkbenchAction {

	public static final String ID = "com.ralnoro.analytics.mo.views.optimizationjobs.actions.showmyjobs";
	public static final String TITLE = Messages.OptimizationJobsViewFilter_MY_OPTIMIZATION_JOBS_LABEL_txt;

	private OptimizationJobsView optimizationJobsView;

	public ShowMyOptimizationJobsAction(OptimizationJobsView optimizationJobsView) {
		this.optimizationJobsView = optimizationJobsView;
		setId(ID);
		setText(TITLE);
	}

	/**
	 * IWorkbenchAction requires this method, but the action registers nothing, so dispose has no
	 * work.
	 */
	@Override
	public void dispose() {

	}

	@Override
	public void run() {
		optimizationJobsView.showMyOptimizationJobs();
	}

}
