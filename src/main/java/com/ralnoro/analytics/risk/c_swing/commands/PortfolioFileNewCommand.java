package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.PortfolioFileEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.util.EventObject;

/**
 * Creating a portfolio file is done entirely through the editor prompt; doCommand adds nothing.
 */
public class PortfolioFileNewCommand extends NewCommand
{

	/////////////////////////////////////////////////////////////////////
	//  Protected 
	/////////////////////////////////////////////////////////////////////
       
    //---------------------------------------------------------------------------
    // 
    // doCommand( EventObject, Object context )
    // 
    // override method in Command class
    // 
    //---------------------------------------------------------------------------
	/** Runs the actual command; nothing to do beyond the prompt
	* @param event
	* @param context
	*/
    
	protected void doCommand(EventObject event, Object context)
            throws Exception
    {
        // nop
    }
    
    //---------------------------------------------------------------------------
    // 
    // createRiskItemPrompt()
    // 
    // override method of RiskItemCommand class
    // 
    //---------------------------------------------------------------------------
	/**
	*  Creates the prompts for this command
	*/
	
	protected RiskItemPrompt createRiskItemPrompt()
    {
        // The editor prompt is owned by the main view and bound to the current risk item.
        return new PortfolioFileEditorPrompt( MainView.getView(), getRiskItem() );
    }
}
