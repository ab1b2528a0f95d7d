/*
 * A dataset-add command whose prompt is a function dataset add prompt; the constructors only pass
 * the dataset name and one or several model names on to the parent.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.FunctionDatasetAddPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

public class FunctionDatasetAddCommand extends FCmpDatasetAddCommand {

	public FunctionDatasetAddCommand(String fullDatasetName, String fullModelName) {
		super(fullDatasetName,fullModelName);
	}

	public FunctionDatasetAddCommand(String fullDatasetName, String[] fullModelNames) {
		super(fullDatasetName,fullModelNames);
	}

	/**
	 * The view, the current risk item and the dataset and entity names stored by the parent are
	 * all handed to the prompt.
	 */
	protected RiskItemPrompt createRiskItemPrompt() {
		return new FunctionDatasetAddPrompt(getView(), getRiskItem(), this._fullDatasetName, this._fullEntityName);
	}

}
