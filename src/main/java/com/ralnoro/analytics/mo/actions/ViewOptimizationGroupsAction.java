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
 * The action is used to view an existing optimization group object.
 */
public class ViewOptimizationGroupsAction extends Action implements ISelectionListener, ActionFactory.IWorkbenchAction {
	
	/**
	 * Resolved from Messages once, at class initialization. Other code that reads ACTION_TITLE
	 * gets the same captured string.
	 */
	public static final String ACTION_TITLE = Messages.ViewOptimizationGroupsAction_ACTION_TITLE_txt;
	public static final String ACTION_TOOLTIP = Messages.ViewOptimizationGroupsAction_TOOLTIP_txt;

	public static final String ID = "com.ralnoro.analytics.mo.actions.viewoptimizationgroups";
	
	private IWorkbenchWindow window;
	
	/**
	 * The constructor.
	 * 
	 * @param window The window for which this action is created.
	 */
	public ViewOptimizationGroupsAction(IWorkbenchWindow window) {
		this.window = window;
	
		setId(ID);
		setText(ACTION_TITLE);
		setToolTipText(ACTION_TOOLTIP);
		// Returns null when the image cannot be found in the named bundle, and the action then
		// shows no icon.
		ImageDescriptor imageDescriptor = AbstractUIPlugin.imageDescriptorFromPlugin("sas.analytics.mo.client", Messages.ImageResources_OPTIMIZATION_GROUP_IMAGE_NAME_image);
		setImageDescriptor(imageDescriptor);
		// Registration needs a non-null window and is undone only in dispose. Skipping dispose
		// leaves the action referenced by the selection service.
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
		// Perspective id first, then view id. The group view lives in the dataManager perspective,
		// not scenarioAnalysis.
		PerspectiveAndViewUtil.displayPerspectiveAndView("com.ralnoro.analytics.mo.perspectives.dataManager", "com.ralnoro.analytics.mo.optimizationgroup.view");
	}
}
