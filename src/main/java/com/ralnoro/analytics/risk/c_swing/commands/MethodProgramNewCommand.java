/*
 * Creates a method program from the editor prompt and saves it. Save failures are printed and then
 * rethrown.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.MethodProgram;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.MethodProgramEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.util.EventObject;

public class MethodProgramNewCommand extends NewCommand {
  /**
   * Takes the program built in the prompt and saves it; any exception is printed to standard error
   * and rethrown unchanged.
   */
  protected void doCommand(EventObject event, Object context) throws Exception {
    try {
      MethodProgramEditorPrompt prompt = (MethodProgramEditorPrompt)getRiskItemPrompt();
      MethodProgram it = prompt.getMethodProgram();
      it.save();
    } catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
  }
  
  protected RiskItemPrompt createRiskItemPrompt() {
    return new MethodProgramEditorPrompt(MainView.getView(), getRiskItem());
  }
  
  /**
   * Supplies the base class with the library group's type string.
   */
  protected String getBaseName() {
    return "MethodProgramLibrary";
  }
}
