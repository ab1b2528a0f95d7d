/*
 * Menu action that asks the view manager to print the view of the current selection. It is set up
 * from resource keys like the other entity actions.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.FCmpViewManager;

import javax.swing.KeyStroke;

public class PrintEtsEntityAction extends BaseEtsEntityAction
{

	/*
	 * Ensure that values are set for the actions
	 */
	static
	{
		// Loads the bundle once at class initialisation, before any constructor reads its keys.
		ResourceManager.loadBundle(FCmpActionResourceKeys.class);
	}


	public PrintEtsEntityAction(FCmpViewManager f)
	{
		super(
			f,
			ResourceManager.getString("FCmpActions.menu.print.txt"),
			ResourceManager.getImage("Common.Icon.Printer.image")
		);

		putValue(SHORT_DESCRIPTION, ResourceManager.getString("FCmpActions.menu.print.tip"));

		int mnemonic = ResourceManager.getDisplayedMnemonic("FCmpActions.menu.print.txt");

		putValue(MNEMONIC_KEY,        new Integer(mnemonic));

		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(ResourceManager.getString("FCmpActions.menu.print.action.key")));
	}


	@Override
	protected boolean isApplicable()
	{
		// The action applies only when a view manager exists and reports the selected item's view
		// as open, so a closed view is not offered for printing.
		return (_viewManager != null) && (_viewManager.isViewOpen(getSelected()));
	}


	@Override
	protected void doCommand()
	{
		// An empty selection or a missing view manager makes the command a no-op.
		if (_selection == null)
		{
			return;
		}

		if (_viewManager != null)
		{
			_viewManager.printView(_selection);
		}

		return;
	}

}
