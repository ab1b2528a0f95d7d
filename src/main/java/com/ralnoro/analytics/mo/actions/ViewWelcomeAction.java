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
 * The action is used to view the welcome perspective.
 */
public class ViewWelcomeAction extends Action implements ISelectionListener, ActionFactory.IWorkbenchAction {
	
	public static final String WELCOME = Messages.ViewWelcomeAction_VIEW_WELCOME_ACTION_txt;
	/**
	 * No tooltip constant exists for this action, so only text and image are set.
	 */
	public static final String ID = "com.ralnoro.analytics.mo.actions.viewwelcome";
	
	private IWorkbenchWindow window;

	/**
	 * The constructor.
	 * 
	 * @param window The window to which this action is created for. 
	 */
	public ViewWelcomeAction(IWorkbenchWindow window) {
		this.window = window;
		
		setId(ID);
		setText(WELCOME);
		// A missing image gives a null descriptor, and the action then shows text only.
		ImageDescriptor imageDescriptor = AbstractUIPlugin.imageDescriptorFromPlugin("sas.analytics.mo.client", Messages.ImageResources_WELCOME_IMAGE_NAME_image);
		setImageDescriptor(imageDescriptor);
		
		// Needs a non-null window. Registration lasts until dispose, which is the only place the
		// listener is removed.
		window.getSelectionService().addSelectionListener(this);
	}

	/**
	 * Dispose the action.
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
		// The welcome view opens in its own welcome perspective. No other action here shares that
		// perspective.
		PerspectiveAndViewUtil.displayPerspectiveAndView("com.ralnoro.analytics.mo.perspectives.welcome", "com.ralnoro.analytics.mo.welcome.view");
	}
}
