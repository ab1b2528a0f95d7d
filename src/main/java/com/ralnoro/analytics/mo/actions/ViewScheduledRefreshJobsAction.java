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
 * The action is used to view an existing list of scheduled refresh jobs.
 */
public class ViewScheduledRefreshJobsAction extends Action implements ISelectionListener, ActionFactory.IWorkbenchAction {
	
	public static final String SCHEDULED_REFRESH_JOBS = Messages.ViewScheduledRefreshJobsAction_VIEW_SCHEDULED_REFRESH_JOBS_ACTION_txt;
	public static final String SCHEDULED_REFRESH_JOBS_TOOLTIP = Messages.ViewScheduledRefreshJobsAction_VIEW_SCHEDULED_REFRESH_JOBS_TOOLTIP_txt;

	/**
	 * Like the scheduled optimization jobs id, this has no "view" segment; callers must match the
	 * string exactly.
	 */
	public static final String ID = "com.ralnoro.analytics.mo.actions.scheduledrefreshjobs";
	
	private IWorkbenchWindow window;
	
	/**
	 * The constructor.
	 * 
	 * @param window The window for which this action is crated for.
	 */
	public ViewScheduledRefreshJobsAction(IWorkbenchWindow window) {
		this.window = window;
		
		setId(ID);
		setText(SCHEDULED_REFRESH_JOBS);
		setToolTipText(SCHEDULED_REFRESH_JOBS_TOOLTIP);
		// If the image is not found in the bundle, the descriptor is null and the action has no
		// icon.
		ImageDescriptor imageDescriptor = AbstractUIPlugin.imageDescriptorFromPlugin("sas.analytics.mo.client", Messages.ImageResources_SCHEDULED_REFRESH_JOBS_IMAGE_NAME_image);
		setImageDescriptor(imageDescriptor);
		// Throws if window is null. The listener is removed only in dispose, so an undisposed
		// instance stays referenced by the selection service.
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
		// Although this lists jobs, the view opens in the dataManager perspective rather than
		// scenarioAnalysis. The view id, "refreshschedule", does not follow the action's name.
		PerspectiveAndViewUtil.displayPerspectiveAndView("com.ralnoro.analytics.mo.perspectives.dataManager", "com.ralnoro.analytics.mo.refreshschedule.view");
	}

}
