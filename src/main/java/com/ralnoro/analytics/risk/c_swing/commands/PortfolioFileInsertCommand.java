package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

/**
 * Inserts a new portfolio file item into the portfolios tree.
 */
public class PortfolioFileInsertCommand extends InsertCommand
{
	/////////////////////////////////////////////////////////////////////
	//  Protected
	/////////////////////////////////////////////////////////////////////
    
    //---------------------------------------------------------------------------
    // 
    // getInsertionPoint()
    // 
    // override method in InsertCommand class 
    //---------------------------------------------------------------------------
	/** Gets the insertion point for the command.
	 */

	protected RiskItem getInsertionPoint() {
	    // This must match the object type below; the new item is placed under "PortfolioFileGroup"
	    // on the portfolios tab.
	    return getGroup( MainWindowBuilder.getPortfoliosTabName(), "PortfolioFileGroup" );
	}

    //---------------------------------------------------------------------------
    // 
    // getNewObjectType()
    // 
    // override method of RiskItemCommand class
    // 
    //---------------------------------------------------------------------------
	/** Gets the object type of the object to be inserted into the tree.
    */

	protected String getNewObjectType()
    {
        // Object type of the new item. It pairs with the "PortfolioFileGroup" insertion point.
        return "PortfolioFile";
    }
}
