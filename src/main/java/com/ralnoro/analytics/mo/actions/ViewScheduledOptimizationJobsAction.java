package com.ralnoro.analytics.mo.actions;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.util.PerspectiveAndViewUtil;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The action is used to view an existing list of optimization jobs to be run at different times.
 */
public class ViewScheduledOptimizationJobsAction extends Action implements ISelectionListener, ActionFactory.IWorkbenchAction {
	
	public static final String SCHEDULED_JOBS = Messages.ViewScheduledOptimizationJobsAction_VIEW_SCHEDULED_OPTIMIZATION_JOBS_ACTION_txt;
	public static final String SCHEDULED_JOBS_TOOLTIP = Messages.ViewScheduledOptimizationJobsAction_VIEW_SCHEDULED_OPTIMIZATION_JOBS_TOOLTIP_txt;

	/**
	 * Unlike most ids in this package, this one has no "view" segment. Anything that looks the
	 * action up by id must use this string exactly.
	 */
	public static final String ID = "com.ralnoro.analytics.mo.actions.scheduledoptimizationjobs";
	
	private IWorkbenchWindow window;
	
	/**
	 * The constructor.
	 * 
	 * @param window The window for which this action is created.
	 */
	public ViewScheduledOptimizationJobsAction(IWorkbenchWindow window) {
		this.window = window;
	
		setId(ID);
		setText(SCHEDULED_JOBS);
		setToolTipText(SCHEDULED_JOBS_TOOLTIP);
		// A null descriptor from a missing image leaves the action without an icon.
		ImageDescriptor imageDescriptor = AbstractUIPlugin.imageDescriptorFromPlugin("sas.analytics.mo.client", Messages.ImageResources_SCHEDULED_OPTIMIZATION_JOBS_IMAGE_NAME_image);
		setImageDescriptor(imageDescriptor);
		// Needs a non-null window. The selection service keeps this listener, and so this action,
		// until dispose removes it.
		window.getSelectionService().addSelectionListener(this);
	}

	/**
	 * Dispose of the action.
	 */
	public void dispose() {
		window.getSelectionService().removeSelectionListener(this);
	}

	/**
	 * Specified selection has changed on the specified part.
	 * 
	 * @param part The workbench part.
	 * @param selection The selection that has changed.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
	}

	/**
	 * Run the action.
	 */
	public void run() {
		// Perspective id first, then view id. The scheduled-jobs view shares scenarioAnalysis with
		// the projects and optimization jobs actions.
		PerspectiveAndViewUtil.displayPerspectiveAndView("com.ralnoro.analytics.mo.perspectives.scenarioAnalysis", "com.ralnoro.analytics.mo.scheduledjobs.view");
	}
}
