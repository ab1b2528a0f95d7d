package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;

import org.eclipse.ui.IWorkbenchPage;

/**
 * I am responsible for providing a toggle mechanism to maximize (and 
 * restore) the view to which this command is provided.
 * 
 *
 */
public class MaximizeViewCommand extends BaseCommand {

	/**
	 * Default constructor
	 */
	public MaximizeViewCommand() {
	}

	/**
	 * @see com.ralnoro.analytics.mfg.warranty.app.command.BaseCommand#execute()
	 */
	@Override
	protected void execute() throws Exception {
		
		// The action's checked state drives the toggle. Checked maximizes this command's view;
		// unchecked restores the layout with zoomOut.
		if(getAction().isChecked()) {
			AppUtil.getActivePage().setPartState(AppUtil.getActivePage().getReference(getView()), IWorkbenchPage.STATE_MAXIMIZED);
		}
		else {
			AppUtil.getActivePage().zoomOut();
		}


	}

}
