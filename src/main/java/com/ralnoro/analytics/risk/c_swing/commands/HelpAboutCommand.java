/*
 * Shows the about panel; the command is always enabled and has no prompt.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.cmp.ui.aboutBox.AboutPanel;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;
import com.ralnoro.analytics.risk.c_swing.components.View;

import java.util.EventObject;

public class HelpAboutCommand extends RiskItemCommand {

	protected boolean canDoCommand(EventObject event, Object object) {
		return true;
	}

	public void doCommand(EventObject event, Object object) throws Exception {
		View view = (View) object;
		// The view is taken from the argument or from getView but is not used by the panel; an
		// argument that is not a View fails the cast.
		view = view == null ? getView() : view;
		AboutPanel.showAboutPanel();
	}

	protected RiskItemPrompt createRiskItemPrompt() {
		return null;
	}

}
