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
 * The action is used to view an existing project object.
 */
public class ViewProjectsAction extends Action implements ISelectionListener, ActionFactory.IWorkbenchAction {

	public static final String PROJECTS = Messages.ViewProjectsAction_VIEW_PROJECTS_ACTION_txt;
	public static final String PROJECTS_TOOLTIP = Messages.ViewProjectsAction_VIEW_PROJECTS_TOOLTIP_txt;

	public static final String ID = "com.ralnoro.analytics.mo.actions.viewprojects";

	private IWorkbenchWindow window;

	/**
	 * Constructor.
	 * 
	 * @param window The window for which this action is created for.
	 */
	public ViewProjectsAction(IWorkbenchWindow window) {
		this.window = window;
		
		setId(ID);
		setText(PROJECTS);
		setToolTipText(PROJECTS_TOOLTIP);
		// The image comes from the "sas.analytics.mo.client" bundle; if it is absent the
		// descriptor is null and no icon is shown.
		ImageDescriptor imageDescriptor = AbstractUIPlugin.imageDescriptorFromPlugin("sas.analytics.mo.client", Messages.ImageResources_PROJECTS_IMAGE_NAME_image);
		setImageDescriptor(imageDescriptor);
		// Throws on a null window. dispose is the only place this listener is removed, so each
		// instance must be disposed.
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
		// Perspective id first, then view id. The projects view is opened within scenarioAnalysis,
		// alongside the optimization job views.
		PerspectiveAndViewUtil.displayPerspectiveAndView("com.ralnoro.analytics.mo.perspectives.scenarioAnalysis", "com.ralnoro.analytics.mo.project.view");
	}

}
