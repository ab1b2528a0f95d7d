package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.variables.StateVariableEditorPrompt;

/**
 * This Command creates a new state variable.
 */
public class StateVariableNewCommand extends VariableNewCommand
{
	
  /**
   * Creates the RiskItemPrompt for a new StateVariable
   * 
   * @return The RiskItemPrompt
   */
  protected RiskItemPrompt createRiskItemPrompt()
  {
    // The prompt edits the RiskItem held by this command. StateVariableOpenCommand builds the same
    // editor prompt.
    return( new StateVariableEditorPrompt( MainView.getView(), getRiskItem() ) );
  }
  
}
