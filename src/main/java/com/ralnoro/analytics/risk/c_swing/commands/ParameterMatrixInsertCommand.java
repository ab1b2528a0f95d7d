package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainWindowBuilder;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

///////////////////////////////////////////////////////////////////////////////
// public class ParameterMatrixInsertCommand
// 
//  Called to insert a new ParameterMatrix into the tree.
//
/**
 *   ParameterMatrixInsertCommand is responsible for creating a new ParameterMatrix
 */

public class ParameterMatrixInsertCommand extends InsertCommand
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
	
	protected RiskItem getInsertionPoint() 
	{
	    // Insert new parameter matrix under ParameterMatrixGroup
	    return getGroup( MainWindowBuilder.getMarketDataTabName(), "ParameterMatrixGroup" );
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
        // This must stay in step with the insertion point above, which looks up the
        // "ParameterMatrixGroup" node on the market data tab.
        return "ParameterMatrix";
    }
}
