/*
 * Lets the user browse for and pick a function dataset. A caller may hand over the list of
 * available functions, which is given to the browse prompt when that prompt is built. The command
 * is allowed only while the session has a file system. Running it stores the name the browse
 * prompt finished with, which getSelectedName then returns.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_swing.components.FunctionDatasetBrowsePrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;
import java.util.List;

public class FunctionDatasetBrowseOpenCommand extends BrowseOpenCommand {
	String _selectedName = null;
	

	/**
	 * An exception while asking the session for its file system makes the command unavailable
	 * instead of propagating.
	 */
	protected boolean canDoCommand(EventObject event, Object context) throws Exception {
		Session session = MainView.getView().getSession();
		try {
			return session.getFileSystem() != null;
		}catch (Exception e) {
			return false;
		}
	}

	protected void doCommand(EventObject event, Object context) throws Exception {
		FunctionDatasetBrowsePrompt prompt = (FunctionDatasetBrowsePrompt) getRiskItemPrompt();
		// The cast expects the prompt from getRiskItemPrompt to be a FunctionDatasetBrowsePrompt;
		// the selected name stays null until this runs.
		_selectedName = prompt.getFinishedName();
	}

	List _availableFunctions = null;

	/**
	 * The list is read only when createRiskItemPrompt builds a prompt, so only prompts built after
	 * this call receive it.
	 */
	public void setAvailableFunctions(List availableFunctions) {
		this._availableFunctions = availableFunctions;
	}

	protected RiskItemPrompt createRiskItemPrompt() {
		return new FunctionDatasetBrowsePrompt(MainView.getView(), getRiskItem(), _availableFunctions);
	}

	/**
	 * Uses the command context when it is a RiskItem; otherwise it wraps the builder's current
	 * environment in a new RiskItem.
	 */
	public RiskItem getRiskItem() {
		Object context = getContext();
		if (context instanceof RiskItem) {
			return (RiskItem) context;
		} else {
			MainWindowBuilder builder = getMainWindowBuilder();
			return new RiskItem(builder.getCurrentEnvironment());
		}
	}

	public String getSelectedName() {
		return _selectedName;
	}

}
