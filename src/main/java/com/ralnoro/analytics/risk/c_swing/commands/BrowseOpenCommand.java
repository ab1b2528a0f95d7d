/*
 * Open command that asks the user to browse for an item name and keeps the chosen name for callers
 * to read. It is enabled whenever a session exists. Running it resolves the risk item, gets the
 * prompt from the inherited getRiskItemPrompt, and stores that prompt's finished name.
 * setSelectedDataset writes the same field directly.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_swing.components.BasicBrowsePrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;
import java.util.List;

/**
 * Command for browsing and opening a named item.
 *
 */
public class BrowseOpenCommand extends OpenCommand
{
	/**
	 * Stays null until doCommand or setSelectedDataset writes it; getSelectedName returns
	 * whichever of the two wrote last.
	 */
	String _selectedName = null;
	List _availableItems = null;
	public BrowseOpenCommand ()
	{
		super();
	}
	/**
	 * Can this command operate on the current riskitem?
	 * @return <code>true</code> if a session exists
	 */

	@Override
    protected boolean canDoCommand(EventObject e, Object context) throws Exception
	{
		Session s = MainView.getView().getSession();
		// Only the session's existence is checked here, not whether it is connected.
		return s != null;
	}
	
	@Override
    protected void doCommand(EventObject e, Object context) throws Exception
	{
		getRiskItem();
		// The cast requires getRiskItemPrompt to return a BasicBrowsePrompt; any other prompt type
		// throws ClassCastException.
		BasicBrowsePrompt dsp = (BasicBrowsePrompt)getRiskItemPrompt();
		
		_selectedName = dsp.getFinishedName();
	}
	
	public void setSelectedDataset(String dataset)
	{
		_selectedName = dataset;
	}
	
	public void setAvailableItems(List availableItems)
	{
		_availableItems = availableItems;
	}
	
	public List getAvailableItems()
	{
		return _availableItems;
	}
	
	@Override
    public RiskItem getRiskItem()
	{
		Object context = this.getContext();
		// A RiskItem context is returned as is. Otherwise the main window builder's current
		// environment is wrapped, so each call on that path builds a new RiskItem.
		if (context instanceof RiskItem)
		{
			return (RiskItem)context;
		}
		
		
		MainWindowBuilder mw = getMainWindowBuilder();
		
		// wrap the current environment in a new item
		return new RiskItem(mw.getCurrentEnvironment());

	}
	
	public String getSelectedName()
	{
		return _selectedName;
	}

}
