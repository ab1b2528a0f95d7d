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
 * The action is used to view an existing input data template object.
 */
public class ViewInputDataTemplateAction extends Action implements ISelectionListener, ActionFactory.IWorkbenchAction  {
	
	public static final String INPUT_DATA_TEMPLATE = Messages.ViewInputDataTemplateAction_VIEW_INPUT_DATA_TEMPLATE_ACTION_txt;
	public static final String INPUT_DATA_TEMPLATE_TOOLTIP = Messages.ViewInputDataTemplateAction_VIEW_INPUT_DATA_TEMPLATE_TOOLTIP_txt;

	/**
	 * setId uses this exact string, plural "templates". It is a separate id from the singular view
	 * id opened in run, and neither is derived from the other.
	 */
	public static final String ID = "com.ralnoro.analytics.mo.actions.viewinputdatatemplates";
	
	private IWorkbenchWindow window;
	
	/**
	 * The constructor.
	 * 
	 * @param window The window for which this action is created for.
	 */
	public ViewInputDataTemplateAction(IWorkbenchWindow window) {
		this.window = window;
		
		setId(ID);
		setText(INPUT_DATA_TEMPLATE);
		setToolTipText(INPUT_DATA_TEMPLATE_TOOLTIP);
		// A null descriptor from a missing bundle or image only leaves the action without an icon.
		ImageDescriptor imageDescriptor = AbstractUIPlugin.imageDescriptorFromPlugin("sas.analytics.mo.client", Messages.ImageResources_INPUT_DATA_TEMPLATE_IMAGE_NAME_image);
		setImageDescriptor(imageDescriptor);
		// Throws if window is null. The window's selection service holds this listener until
		// dispose removes it, so every constructed instance needs a matching dispose.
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
		// Opens the template view inside the dataManager perspective, the same perspective the
		// input data action uses.
		PerspectiveAndViewUtil.displayPerspectiveAndView("com.ralnoro.analytics.mo.perspectives.dataManager", "com.ralnoro.analytics.mo.inputdatatemplate.view");
	}
}
