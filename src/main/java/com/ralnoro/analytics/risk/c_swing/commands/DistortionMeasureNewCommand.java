/*
 * Creates a new DistortionMeasure through a DistortionMeasureEditorPrompt built for the main view
 * and the current item. doCommand is empty, so this class does nothing beyond supplying that
 * prompt.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.DistortionMeasureEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.util.EventObject;

/**
 * Represents a user creating a new DistortionMeasure.
 */
public class DistortionMeasureNewCommand
    extends NewCommand
{

	protected RiskItemPrompt createRiskItemPrompt() {
		return new DistortionMeasureEditorPrompt(MainView.getView(),
				getRiskItem());
	}

	protected void doCommand(EventObject event, Object context)
			throws Exception {
	}

}
