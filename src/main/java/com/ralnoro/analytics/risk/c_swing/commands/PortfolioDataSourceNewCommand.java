/*
 * Base for portfolio data source new commands. Its doCommand does nothing, leaving the work to the
 * prompt a subclass supplies, as the counterparty variant does.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import java.util.EventObject;

public abstract class PortfolioDataSourceNewCommand extends NewCommand
{

	/////////////////////////////////////////////////////////////////////
	//  Protected 
	/////////////////////////////////////////////////////////////////////

	@Override
	protected void doCommand(EventObject event, Object context) throws Exception
	{
        // n/a
	}

}
