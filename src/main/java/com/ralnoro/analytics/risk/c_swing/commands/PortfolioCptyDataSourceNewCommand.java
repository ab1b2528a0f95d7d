package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.datasources.PortfolioCptyDataSourceEditorPrompt;

public class PortfolioCptyDataSourceNewCommand extends PortfolioDataSourceNewCommand
{

	/////////////////////////////////////////////////////////////////////
	//  Protected 
	/////////////////////////////////////////////////////////////////////

	/**
	 * Returns the source type key value for this class, in this case COUNTERPARTY
	 */
	protected String getSourceTypeKey() 
	{
		// The source type key for new data sources created through this command.
		return "COUNTERPARTY";
	}

    //---------------------------------------------------------------------------
    // 
    // createRiskItemPrompt()
    // 
    // override method of RiskItemCommand class
    // 
    //---------------------------------------------------------------------------
	/**
	*  Overrides the method of RiskItemCommand to create a default prompt
	*/
	
	protected RiskItemPrompt createRiskItemPrompt()
    {
		// Creating a counterparty source shows the same editor prompt as editing one.
		return new PortfolioCptyDataSourceEditorPrompt(MainView.getView(), getRiskItem());
    }
}
