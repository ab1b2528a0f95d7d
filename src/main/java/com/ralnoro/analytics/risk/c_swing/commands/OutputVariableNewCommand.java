/*
 * Creates an output variable through the inherited new-variable command. Its only specialization
 * is the prompt: an output-variable editor built for the main view and the command's current risk
 * item.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.variables.OutputVariableEditorPrompt;

public class OutputVariableNewCommand extends VariableNewCommand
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
	*  Overrides the method of RiskItemCommand to create a default prompt
	*/
	
	protected RiskItemPrompt createRiskItemPrompt()
    {
        // A new prompt is built on every call, parented on the shared MainView and bound to
        // whatever item getRiskItem returns at that moment.
        return new OutputVariableEditorPrompt( MainView.getView(), getRiskItem() );
    }
}
