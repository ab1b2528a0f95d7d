/*
 * Always enabled; constructing the ProgramEditorPrompt is the command's whole effect, since
 * doCommand does nothing.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.ProgramEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.util.EventObject;

/**
 *	Command to display program editor.
 */
public class ViewProgramEditorCommand extends RiskItemCommand {

	protected void doCommand(EventObject event, Object context) throws Exception {
		// Nothing to do
	}

	protected boolean canDoCommand(EventObject event, Object context) throws Exception {
		return true;
	}

	protected RiskItemPrompt createRiskItemPrompt() {
		return new ProgramEditorPrompt();
	}

}
