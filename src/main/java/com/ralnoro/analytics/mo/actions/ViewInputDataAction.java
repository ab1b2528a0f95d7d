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
 * The action is used to view an existing input data object.
 */
public class ViewInputDataAction extends Action implements ISelectionListener, ActionFactory.IWorkbenchAction  {

	public static final String INPUT_DATA = Messages.ViewInputDataAction_VIEW_INPUT_DATA_ACTION_txt;
	public static final String INPUT_DATA_TOOLTIP = Messages.ViewInputDataAction_VIEW_INPUT_DATA_TOOLTIP_txt;

	public static final String ID = "com.ralnoro.analytics.mo.actions.viewinputdata";
	
	private IWorkbenchWindow window;
	
	/**
	 * The constructor.
	 * 
	 * @param window The window for which this action is created for.
	 */
	public ViewInputDataAction(IWorkbenchWindow window) {
		this.window = window;
		
		setId(ID);
		setText(INPUT_DATA);
		setToolTipText(INPUT_DATA_TOOLTIP);
		// The icon is looked up in the "sas.analytics.mo.client" bundle. A missing image gives a
		// null descriptor and an action with no icon.
		ImageDescriptor imageDescriptor = AbstractUIPlugin.imageDescriptorFromPlugin("sas.analytics.mo.client", Messages.ImageResources_INPUT_DATA_IMAGE_NAME_image);
		setImageDescriptor(imageDescriptor);
		// A null window makes this line throw. The listener added here is removed only by dispose,
		// which must run before the window goes away.
		window.getSelectionService().addSelectionListener(this);
	}

	/**
	 * Dispose of the action
	 */
	public void dispose() {
		window.getSelectionService().removeSelectionListener(this);
	}

	/**
	 * Specified selection has changed on part.
	 * 
	 * @param part Workbench part.
	 * @param selection Select which has changed.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
	}

	/**
	 * Run the action.
	 */
	public void run() {
		// Perspective id comes first, then view id. The template, group and refresh-job actions
		// open the same dataManager perspective; only the view differs.
		PerspectiveAndViewUtil.displayPerspectiveAndView("com.ralnoro.analytics.mo.perspectives.dataManager", "com.ralnoro.analytics.mo.inputdata.view");
	}
}
