/*
 * Edits a counterparty portfolio data source. It reuses the enablement rule and the no-op
 * doCommand of the abstract portfolio data source edit command and supplies only the counterparty
 * editor prompt.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.datasources.PortfolioCptyDataSourceEditorPrompt;

public class PortfolioCptyDataSourceEditCommand extends PortfolioDataSourceEditCommand
{
	/////////////////////////////////////////////////////////////////////
	//  Protected 
	/////////////////////////////////////////////////////////////////////
    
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
    	// The prompt is rebuilt on each call and edits the item that getRiskItem returns at that
    	// moment.
    	return new PortfolioCptyDataSourceEditorPrompt(MainView.getView(), getRiskItem());
    }
}
