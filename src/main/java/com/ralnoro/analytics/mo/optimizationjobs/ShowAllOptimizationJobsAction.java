/*
 * Menu or toolbar action that switches the optimization jobs view to its unfiltered list. The
 * constructor fixes the id and the localized label, and run passes the request to the view it was
 * built with.
 */
package com.ralnoro.analytics.mo.optimizationjobs;

import com.ralnoro.analytics.mo.Messages;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.actions.ActionFactory;

public class ShowAllOptimizationJobsAction extends Action implements ActionFactory.IWorkbenchAction {

	public static final String TITLE = Messages.OptimizationJobsViewFilter_ALL_OPTIMIZATION_JOBS_LABEL_txt;
	public static final String ID = "com.ralnoro.analytics.mo.views.optimizationjobs.actions.showalljobs"; //$NON-NLS-1$
	private OptimizationJobsView optimizationJobsView;

	public ShowAllOptimizationJobsAction(OptimizationJobsView optimizationJobsView) {
		this.optimizationJobsView = optimizationJobsView;
		setId(ID);
		setText(TITLE);
	}

	/**
	 * The action registers no listeners or resources, so there is nothing to release.
	 */
	@Override
	public void dispose() {

	}

	@Override
	public void run() {
		optimizationJobsView.showAllOptimizationJobs();
	}

}
