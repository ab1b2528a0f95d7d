package com.ralnoro.analytics.mo.actions;

import com.ralnoro.analytics.mo.Messages;
import com.ralnoro.analytics.mo.businesscontext.BusinessContextUtil;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The action is used to switch the logical business context.
 */
public class SwitchBusinessContextAction extends Action implements ISelectionListener, ActionFactory.IWorkbenchAction {
	
	public static final String SWITCH_BUSINESS_CONTEXT = Messages.SwitchBusinessContextAction_LABEL_txt;
	public static final String SWITCH_BUSINESS_CONTEXT_TOOLTIP = Messages.SwitchBusinessContextAction_TOOLTIP_txt;

	public static final String ID = "com.ralnoro.analytics.mo.actions.switchbusinesscontext";
	
	private IWorkbenchWindow window;
	
	/**
	 * The Default constructor.
	 * 
	 * @param window The action window.
	 */
	public SwitchBusinessContextAction(IWorkbenchWindow window) {
		this.window = window;
		
		setId(ID);
		setText(SWITCH_BUSINESS_CONTEXT);
		setToolTipText(SWITCH_BUSINESS_CONTEXT_TOOLTIP);
		// imageDescriptorFromPlugin returns null if the bundle or image is not found. The action
		// is then left without an icon; construction does not fail.
		ImageDescriptor imageDescriptor = AbstractUIPlugin.imageDescriptorFromPlugin("sas.analytics.mo.client", Messages.ImageResources_BUSINESS_CONTEXT_IMAGE_NAME_image);
		setImageDescriptor(imageDescriptor);
		// This call throws if window is null. The listener stays registered with the window's
		// selection service until dispose runs, so dispose must be called or the service keeps a
		// reference to this action.
		window.getSelectionService().addSelectionListener(this);
	}

	/**
	 * Dispose the action.
	 */
	public void dispose() {
		window.getSelectionService().removeSelectionListener(this);
	}

	/**
	 * Selection has changed with the focus on the specified part.
	 * 
	 * @param part The active part.
	 * @param selection The selection.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		// Nothing to do at this time.
	}

	/**
	 * Run the action.
	 */
	public void run() {
		// The whole switch, including any prompt, is left to BusinessContextUtil; this action
		// keeps no record of the chosen context.
		BusinessContextUtil.promptToSelectBusinessContext();
	}
}
