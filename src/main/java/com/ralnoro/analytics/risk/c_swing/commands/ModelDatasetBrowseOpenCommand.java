/*
 * Opens a browse prompt over model datasets, offering the selected item and the list of available
 * items.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.ModelDatasetBrowsePrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

public class ModelDatasetBrowseOpenCommand extends BrowseOpenCommand
{
		
	@Override
	protected RiskItemPrompt createRiskItemPrompt()
	{
		// Uses the static MainView view rather than this command's own view.
		RiskItemPrompt itemPrompt = new ModelDatasetBrowsePrompt(MainView.getView() ,getRiskItem(), getAvailableItems());
		return itemPrompt;		
	};	
}
