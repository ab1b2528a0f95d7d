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
 * The action is used to view an existing optimization job object.
 */
public class ViewOptimizationJobsAction extends Action implements ISelectionListener, ActionFactory.IWorkbenchAction  {
	
	public static final String OPTIMIZATION_JOBS = Messages.ViewOptimizationJobsAction_VIEW_OPTIMIZATION_JOBS_ACTION_txt;
	public static final String OPTIMIZATION_JOBS_TOOLTIP = Messages.ViewOptimizationJobsAction_VIEW_OPTIMIZATION_JOBS_TOOLTIP_txt;

	public static final String ID = "com.ralnoro.analytics.mo.actions.viewoptimizationjobs";
	
	private IWorkbenchWindow window;
	
	/**
	 * The constructor.
	 * 
	 * @param window The window for which this action is created for.
	 */
	public ViewOptimizationJobsAction(IWorkbenchWindow window) {
		this.window = window;
		
		setId(ID);
		setText(OPTIMIZATION_JOBS);
		setToolTipText(OPTIMIZATION_JOBS_TOOLTIP);
		// A missing image yields a null descriptor; the action then has no icon but still works.
		ImageDescriptor imageDescriptor = AbstractUIPlugin.imageDescriptorFromPlugin("sas.analytics.mo.client", Messages.ImageResources_OPTIMIZATION_JOBS_IMAGE_NAME_image);
		setImageDescriptor(imageDescriptor);
		// window must be non-null here. The listener is removed only in dispose, so an undisposed
		// action stays reachable from the window's selection service.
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
		// The jobs view opens in the scenarioAnalysis perspective, shared with the projects and
		// scheduled-jobs actions. Moving it means changing the first argument only.
		PerspectiveAndViewUtil.displayPerspectiveAndView("com.ralnoro.analytics.mo.perspectives.scenarioAnalysis", "com.ralnoro.analytics.mo.optimizationjobs.view");
	}
}
