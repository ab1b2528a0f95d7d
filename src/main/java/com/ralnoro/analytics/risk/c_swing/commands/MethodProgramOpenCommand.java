/*
 * Opens a method program in its editor prompt, then saves the edited program; save failures are
 * printed and rethrown.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_shared.models.MethodProgram;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.MethodProgramEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.util.EventObject;

public class MethodProgramOpenCommand extends OpenCommand {
  /**
   * Saves the program held by the prompt after editing, and prints any exception before rethrowing
   * it.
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
}
