package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.PlotResultSetPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.sql.ResultSet;
import java.util.EventObject;

///////////////////////////////////////////////////////////////////////////////
// public class PlotDatasetCommand
// 
//  Called to plot an existing SAS dataset.
//
/**
 *   PlotDatasetCommand is called to plot an existing SAS dataset.
 */

public class PlotDatasetCommand extends RiskItemCommand
{
    /**
     * Set by the caller before execution. doCommand hands it to the prompt.
     */
    private ResultSet _resultset;
    
	/////////////////////////////////////////////////////////////////////
	//  Public 
	/////////////////////////////////////////////////////////////////////
 
    public ResultSet getResultSet()
    {
        return _resultset;
    }
    
    public void setResultSet( ResultSet resultset )
    {
        _resultset = resultset;
    }
   
	/////////////////////////////////////////////////////////////////////
	//  Protected 
	/////////////////////////////////////////////////////////////////////
    
    //---------------------------------------------------------------------------
    // 
    // createRiskItemPrompt()
    // 
    // override method in RiskItemCommand class
    //---------------------------------------------------------------------------
	/** Creates a prompt for this command, in this case the plot editor (color selections, etc). */
   
	protected RiskItemPrompt createRiskItemPrompt()
    {
        // The result set argument is null here, because the result set is supplied to the prompt
        // in doCommand.
        return new PlotResultSetPrompt( MainView.getView(), getRiskItem(), null );
    }
    
    //---------------------------------------------------------------------------
    // 
    // doCommand( EventObject, Object context )
    // 
    // override method in Command class
    //---------------------------------------------------------------------------
 	/** Runs the actual command
	* @param event
	* @param context
	*/
    
	protected void doCommand(EventObject event, Object context)
            throws Exception
    {
        // This cast relies on createRiskItemPrompt returning a PlotResultSetPrompt. An override
        // returning another type fails here.
        PlotResultSetPrompt prompt = (PlotResultSetPrompt)getRiskItemPrompt();
        // Whatever was last set, including null, is passed to the prompt.
        prompt.setResultSet( getResultSet() );
    }
}
