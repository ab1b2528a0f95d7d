package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.MarketDataSource;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.ParameterMatrixEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.util.EventObject;

///////////////////////////////////////////////////////////////////////////////
// public class ParameterMatrixNewCommand
// 
//  Called to show the editor prompt for a new ParameterMatrix.
//
/**
 *   ParameterMatrixNewCommand is responsible for creating a new ParameterMatrix.
 */

public class ParameterMatrixNewCommand extends NewCommand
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
       
        // The environment is checked only after the inherited check passes.
        if ( !super.canDoCommand( event, context ) )
            return false;

        Environment env = getRiskItem().getEnvironment();
        // An item with no environment cannot have sources to count, so the command is disabled.
        if ( env == null )
            return false;
        
        // If no marketdatasource objects exist in this environment, nothing to run on here.
        int numPossiblePMDS = env.getRiskObjectCount( MarketDataSource.OBJECT_TYPE, true );
        // The command is enabled only if at least one MarketDataSource object is counted. For
        // example, a count of 0 gives false and a count of 1 gives true.
        return ( numPossiblePMDS > 0 );
    }

	/** {@inheritDoc} */
    
    protected void doCommand(EventObject event, Object context)
            throws Exception
    {
        // n/a
    }

	/** {@inheritDoc} */
    
    protected RiskItemPrompt createRiskItemPrompt()
    {
        // Create a prompt to edit a new ParameterMatrix Object
        return new ParameterMatrixEditorPrompt( MainView.getView(), getRiskItem() );
    }
}
