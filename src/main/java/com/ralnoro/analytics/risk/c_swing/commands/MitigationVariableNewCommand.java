/*
 * Creates a mitigation variable, using the shared new-variable command with the mitigation
 * variable editor prompt.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.variables.MitigationVariableEditorPrompt;

/**
 * Only the prompt differs from VariableNewCommand.
 */
public class MitigationVariableNewCommand extends VariableNewCommand {
    protected RiskItemPrompt createRiskItemPrompt() {
        return new MitigationVariableEditorPrompt(MainView.getView(), getRiskItem());
    }
}
