/*
 * Menu action that asks the view manager to rename the view of the current selection. Its text,
 * icon, tooltip and mnemonic come from resource keys, and it sets no accelerator.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.FCmpViewManager;

public class RenameEtsEntityAction extends BaseEtsEntityAction
{

	/*
	 * Ensure that values are set for the actions
	 */
	static
	{
		// Loads the bundle at class initialisation so the constructor's keys resolve.
		ResourceManager.loadBundle(FCmpActionResourceKeys.class);
	}


	public RenameEtsEntityAction(FCmpViewManager fvm)
	{
		super(
			fvm,
			ResourceManager.getString("FCmpActions.menu.rename.txt"),
			ResourceManager.getImage("FCmpActions.menu.rename.image"),
			true
		);

		putValue(SHORT_DESCRIPTION, ResourceManager.getString("FCmpActions.menu.rename.tip"));

		int mnemonic = ResourceManager.getDisplayedMnemonic("FCmpActions.menu.rename.txt");

		putValue(MNEMONIC_KEY,        new Integer(mnemonic));

	}


	@Override
	protected void doCommand()
	{
		// Returns without effect when nothing is selected or no view manager was given.
		if (_selection == null)
		{
			return;
		}

		if (_viewManager != null)
		{
			_viewManager.renameView(_selection);
		}

		return;
	}

}
