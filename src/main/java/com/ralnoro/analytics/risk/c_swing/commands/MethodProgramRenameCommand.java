/*
 * Renames a method program through MethodProgramRenamePrompt, using the names already taken as
 * reported by the base class.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.MethodProgramRenamePrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

public class MethodProgramRenameCommand extends RenameDefaultCommand {
  protected RiskItemPrompt createRiskItemPrompt() {
    // The inherited getAllocatedNames list is passed on to the prompt together with 0.
    return new MethodProgramRenamePrompt(MainView.getView(), getRiskItem(), getAllocatedNames(), 0);
  }
}
