/*
 * Opens an existing output variable by inheriting the variable-open behavior and supplying only
 * the editor prompt, the same output-variable editor the new command uses.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.variables.OutputVariableEditorPrompt;

public class OutputVariableOpenCommand extends VariableOpenCommand
{

	/////////////////////////////////////////////////////////////////////
	//  Protected 
	/////////////////////////////////////////////////////////////////////
    
    //---------------------------------------------------------------------------
    // 
    // createRiskItemPrompt()
    // 
    // override method of RiskItemCommand class
    // 
    //---------------------------------------------------------------------------
	/**
	*  Overrides RiskItemCommand to create the prompt
	*/
	
	protected RiskItemPrompt createRiskItemPrompt()
    {
        // The prompt receives the item current at creation time, so the command's risk item has to
        // be in place before the prompt is requested.
        return new OutputVariableEditorPrompt( MainView.getView(), getRiskItem() );
    }
}
