package com.ralnoro.analytics.eminer.visuals.rulesbuilder.ui;

import com.ralnoro.analytics.eminer.visuals.common.rulesbuilder.ui.Variable;

import java.awt.Component;

/**
 * The variables panel of the rules builder and its wizard: shows the variables of the data table and
 * tells which are selected.
 */
public interface VariableSelector {
	Component getUI();

	Variable[] getSelectedVariables();

	void setSelectedVariables(Variable[] selVariables);

	/** Refreshes the panel for the rules builder (true) or its wizard (false). */
	void updateUI(boolean isRulesbuilder);

	void dispose();
}
