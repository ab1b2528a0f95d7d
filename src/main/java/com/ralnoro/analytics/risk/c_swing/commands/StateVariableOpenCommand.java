package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.variables.StateVariableEditorPrompt;

/**
 * This Command opens an existing state variable.
 */
public class StateVariableOpenCommand extends VariableOpenCommand
{
 	
  /**
   * Creates the RiskItemPrompt for an existing StateVariable
   * 
   * @return The RiskItemPrompt
   */
  protected RiskItemPrompt createRiskItemPrompt()
  {
    // This is the same editor prompt as StateVariableNewCommand builds; only the RiskItem passed
    // in differs.
    return( new StateVariableEditorPrompt( MainView.getView(), getRiskItem() ) );
  }
  
}
