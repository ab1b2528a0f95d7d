package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_swing.components.MainView;

import java.util.EventObject;

/**
 * Shared enablement for portfolio data source edit commands. The edit itself happens in the prompt
 * that each subclass supplies.
 */
public abstract class PortfolioDataSourceEditCommand extends EditCommand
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
	* overrides the method of the Command class for this class
	* @param event
	* @param context
	*/

	@Override
	protected boolean canDoCommand(EventObject event, Object context) throws Exception {
        // If the inherited check already allows the command, the session is never consulted.
        boolean status = super.canDoCommand( event, context );
        
        // Short circuit...
        if (status)
        {
            return status;
        }

        // Get the current environment (session) and ensure it's not null
        MainView mainview = (MainView) MainView.getView();
        
        Session session = mainview.getSession();
        // Otherwise the command is enabled only with a connected session that has a current
        // environment. No session, or a disconnected one, gives false.
        status = ( session != null && session.isConnected() ?
                (session.getCurrentEnvironment() != null) : false );

        return status;

	}

	/** {@inheritDoc} */

	@Override
	protected void doCommand(EventObject event, Object context) throws Exception {
        // nop
	}
}
