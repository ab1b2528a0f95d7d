package com.ralnoro.analytics.mo.actions;

import com.ralnoro.analytics.mo.AboutDialog;
import com.ralnoro.analytics.mo.Messages;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

/**
 * The action is used to display the about dialog.
 */
public class DisplayAboutDialogAction extends Action implements ActionFactory.IWorkbenchAction {

	/**
	 * Read from Messages once, when the class initializes, so a later change to that field does
	 * not relabel the action.
	 */
	private static final String TITLE = Messages.ApplicationActionBarAdvisor_ABOUT_MENU_ITEM_txt;

	public static final String ID = "com.ralnoro.analytics.mo.actions.about";
	
	private IWorkbenchWindow window;
	
	/**
	 * The constructor.
	 * 
	 * @param window The action window.
	 */
	public DisplayAboutDialogAction(IWorkbenchWindow window) {
		this.window = window;
		setId(ID);
		setText(TITLE);
	}

	/**
	 * Dispose the action.
	 */
	public void dispose() {
		// Nothing to dispose.
	}

	/**
	 * Run the action.
	 */
	public void run() {
		// The window's shell parents the dialog, so the window passed to the constructor must
		// still be usable when the action runs.
		AboutDialog aboutDialog = new AboutDialog(window.getShell());
		aboutDialog.open();
	}
}
