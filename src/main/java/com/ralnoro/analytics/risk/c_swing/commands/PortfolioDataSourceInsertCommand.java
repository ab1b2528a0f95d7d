package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

public abstract class PortfolioDataSourceInsertCommand extends InsertCommand 
{

	/////////////////////////////////////////////////////////////////////
	// Protected
	/////////////////////////////////////////////////////////////////////

	// override method in InsertCommand class
	
	/** Gets the insertion point for the command: the group for the new object type on the portfolios tab */
	
	protected RiskItem getInsertionPoint()
    {
        String type = getNewObjectType();
        // The group type is derived from the object type. For example, "PortfolioCptyDataSource"
        // gives "PortfolioCptyDataSourceGroup", so subclasses need a group that follows this
        // pattern.
        return getGroup( MainWindowBuilder.getPortfoliosTabName(), type + "Group" );
    }
	
	/** Gets the object type of the object to be inserted into the tree. */

	@Override
	protected abstract String getNewObjectType();

}
