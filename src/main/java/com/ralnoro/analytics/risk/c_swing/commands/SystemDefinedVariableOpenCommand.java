package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.variables.SystemDefinedVariableEditorPrompt;

/**
 * This Command opens a system defined variable.
 */
public class SystemDefinedVariableOpenCommand extends VariableOpenCommand
{
 	
  /**
   * Creates the RiskItemPrompt for an existing SystemDefinedVariable.
   * 
   * @return The RiskItemPrompt
   * 
   * @see SystemDefinedVariableEditorPrompt
   */
  protected RiskItemPrompt createRiskItemPrompt()
  {
    // The editor prompt is built around the RiskItem held by this command, with the main view as
    // its owner.
    return( new SystemDefinedVariableEditorPrompt( 
      MainView.getView(), 
      getRiskItem() ) );
  }
  
}
