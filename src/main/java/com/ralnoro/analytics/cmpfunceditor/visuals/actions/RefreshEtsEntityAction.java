/*
 * Action that asks the view manager to refresh the view of the selected entity summary. It extends
 * AbstractAction directly and keeps its own selection and manager. setSelected stores the
 * selection, addToPopup offers the action to a popup list, and actionPerformed runs the refresh on
 * the Swing event thread.
 */
package com.ralnoro.analytics.cmpfunceditor.visuals.actions;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmpfunceditor.FCmpViewManager;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class RefreshEtsEntityAction extends AbstractAction
{
	/**
	 * Null when nothing is selected, or when the selection is not an ETSEntitySummary.
	 */
	ETSEntitySummary _selection = null;
	FCmpViewManager _viewManager = null;

	/*
	 * Ensure that values are set for the actions
	 */
	static
	{
		ResourceManager.loadBundle(FCmpActionResourceKeys.class);
	}


	public RefreshEtsEntityAction(FCmpViewManager f)
	{
		super(
				ResourceManager.getString("FCmpActions.menu.refresh.txt"),
				ResourceManager.getImage("Common.Icon.Refresh.image")
				);

		putValue(SHORT_DESCRIPTION, 	ResourceManager.getString("FCmpActions.menu.refresh.tip"));
		putValue(ACCELERATOR_KEY, 		KeyStroke.getKeyStroke(ResourceManager.getString("FCmpActions.menu.refresh.action.key")));

		int mnemonic = ResourceManager.getDisplayedMnemonic("FCmpActions.menu.refresh.txt");

		putValue(MNEMONIC_KEY, new Integer(mnemonic));
		
		_viewManager = f;

	}

	public void setSelected(Object s)
	{
		if (s instanceof ETSEntitySummary)
		{
			_selection = (ETSEntitySummary)s;
		}
		else
		{
			_selection = null;
		}
		// The action is enabled for any selection, including null.
		setEnabled(true);
	}

	// add this action to popup if it is enabled
	public boolean addToPopup(ArrayList listOfActions)
	{
		// A disabled action is not added, and the method returns false. Otherwise the action
		// appends itself and returns true.
		if (!isEnabled())
		{
			return false;
		}

		listOfActions.add(this);
		return true;
	}

	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// On the event thread the refresh runs at once. From any other thread it is queued with
		// invokeLater, so the view work stays on the event thread.
		if (SwingUtilities.isEventDispatchThread())
		{
			requestView();
			return;
		}

		SwingUtilities.invokeLater
		(
			new Runnable()
			{
				public void run()
				{
					requestView();
				}
			}
		);
	}

	private void requestView()
	{
		_viewManager.refreshView(_selection);
		return;
	}

}
