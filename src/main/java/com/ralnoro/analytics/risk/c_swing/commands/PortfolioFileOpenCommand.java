package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.util.ClassOp;
import com.ralnoro.analytics.risk.c_shared.models.PortfolioFile;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.PortfolioFileViewerPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.itemtree.RiskItem;

import java.util.EventObject;

///////////////////////////////////////////////////////////////////////////////
// public class PortfolioFileOpenCommand
// 
//  Called to open a portfolio file
//
/**
 *   PortfolioFileOpenCommand is responsible for opening a portfolio file in a viewer.
 */

public class PortfolioFileOpenCommand extends OpenCommand
{

	/////////////////////////////////////////////////////////////////////
	//  Protected 
	/////////////////////////////////////////////////////////////////////
    
    //---------------------------------------------------------------------------
    // 
    // canDoCommand( EventObject, Object context )
    // 
    // override method in Command class to specifically determine what the 
    //     enablement state for this command should be.
    // 
    //---------------------------------------------------------------------------
	/** Determines whether or not this command can be executed in the current context
	* @param event
	* @param context
	*/
 
	protected boolean canDoCommand(EventObject event, Object context)
            throws Exception
    {
        // As a subclass of OpenCommand, this uses the inherited check and not the factory
        // dispatch.
        if ( !super.canDoCommand( event, context ) ) 
            return false;
        
        RiskItem item = getRiskItem();
        // The command is also enabled only when the item's object class passes ClassOp.isA against
        // PortfolioFile.
        return (ClassOp.isA( item.getObjectClass(), PortfolioFile.class ));
    }

    //---------------------------------------------------------------------------
    // 
    // doCommand(EventObject, Object)
    // 
    // override method of RiskItemCommand class
    //---------------------------------------------------------------------------
	/** Runs the actual command
	* @param event
	* @param context
	*/  
	protected void doCommand(EventObject event, Object context) throws Exception
    {
       // nop
    }

    //---------------------------------------------------------------------------
    // 
    // createRiskItemPrompt()
    // 
    // override method of RiskItemCommand class
    //---------------------------------------------------------------------------
	/** Creates the prompt for this command */
	
	protected RiskItemPrompt createRiskItemPrompt()
    {
        // Opening shows a viewer and not the editor. Because doCommand is empty, this prompt is
        // the whole effect of the command.
        RiskItemPrompt riskitemprompt = new PortfolioFileViewerPrompt( MainView.getView(), getRiskItem() );
        return riskitemprompt;
    }
}
