/*
 * Opens a mitigation variable, using the shared open-variable command with the mitigation variable
 * editor prompt.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.variables.MitigationVariableEditorPrompt;

/**
 * Only the prompt differs from VariableOpenCommand.
 */
public class MitigationVariableOpenCommand extends VariableOpenCommand {
    protected RiskItemPrompt createRiskItemPrompt() {
        return new MitigationVariableEditorPrompt(MainView.getView(), getRiskItem());
    }
}
