/*
 * Menu action that asks the view manager to open a view for the current selection. Its label,
 * icon, tooltip, mnemonic and accelerator all come from resource keys.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.FCmpViewManager;

import javax.swing.KeyStroke;

public class OpenEtsEntityAction extends BaseEtsEntityAction
{

	/*
	 * Ensure that values are set for the actions
	 */
	static
	{
		// Runs once when the class is initialised, so the bundle is loaded before the constructor
		// reads any of its keys.
		ResourceManager.loadBundle(FCmpActionResourceKeys.class);
	}


	public OpenEtsEntityAction(FCmpViewManager f)
	{
		super(
				f,
				ResourceManager.getString("FCmpActions.menu.open.txt"),
				ResourceManager.getImage("Common.Icon.Open.image")
				);

		putValue(SHORT_DESCRIPTION, ResourceManager.getString("FCmpActions.menu.open.tip"));

		// The mnemonic comes from the same key as the label text.
		int mnemonic = ResourceManager.getDisplayedMnemonic("FCmpActions.menu.open.txt");

		putValue(MNEMONIC_KEY, new Integer(mnemonic));

		// KeyStroke.getKeyStroke returns null for a badly formed string, which leaves the action
		// with no shortcut.
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(ResourceManager.getString("FCmpActions.menu.open.action.key")));
		
	}


	@Override
	protected void doCommand()
	{
		// _selection and _viewManager are inherited. Nothing is opened without a selection or
		// without a view manager.
		if (_selection == null)
		{
			return;
		}

		if (_viewManager != null)
		{
			_viewManager.openView(_selection);
		}

		return;
	}

}
