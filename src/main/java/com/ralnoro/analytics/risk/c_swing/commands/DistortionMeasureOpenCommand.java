/*
 * Opens an existing DistortionMeasure by supplying a DistortionMeasureEditorPrompt for the main
 * view and the current item. Only prompt creation is overridden, and the rest comes from
 * OpenCommand.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.DistortionMeasureEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

/**
 * Represents a user opening an existing DistortionMeasure within its editor.
 */
public class DistortionMeasureOpenCommand
    extends OpenCommand
{
	@Override
	protected RiskItemPrompt createRiskItemPrompt() {
		return new DistortionMeasureEditorPrompt(MainView.getView(),
				getRiskItem());
	}
}
