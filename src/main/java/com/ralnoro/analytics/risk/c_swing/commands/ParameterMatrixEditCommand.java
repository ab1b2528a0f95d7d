package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Session;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.ParameterMatrixEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.util.EventObject;

///////////////////////////////////////////////////////////////////////////////
// public class ParameterMatrixEditCommand
// 
//  Called to show the editor prompt for an existing ParameterMatrix.
//
/**
 *   ParameterMatrixEditCommand is responsible for editing an existing ParameterMatrix
 */

public class ParameterMatrixEditCommand extends EditCommand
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
    
	protected boolean canDoCommand(EventObject event, Object context)
            throws Exception
    {
        // If the inherited check already allows the command, it is enabled without looking at the
        // session.
        boolean status = super.canDoCommand( event, context );
        
        // Short circuit...
        if (status)
            return status;

        // Get the current environment (session) and ensure it's not null
        MainView mainview = (MainView) MainView.getView();
        Session session = mainview.getSession();
        // Otherwise the command is enabled only with a session that is connected and has a current
        // environment. No session or a disconnected one gives false.
        status = ( session != null && session.isConnected() ? (session.getCurrentEnvironment() != null) : false );

        return status;
    }

	/** {@inheritDoc} */
    
    protected void doCommand(EventObject event, Object context)
            throws Exception
    {
       // nop
    }

	/** {@inheritDoc} */
    protected RiskItemPrompt createRiskItemPrompt()
    {
        // Create a prompt to edit an existing ParameterMatrix Object
        return new ParameterMatrixEditorPrompt( MainView.getView(), getRiskItem() );
    }
}
