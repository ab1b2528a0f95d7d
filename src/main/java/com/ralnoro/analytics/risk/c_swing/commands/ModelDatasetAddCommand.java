/*
 * Adds a dataset to a fitted model by replacing the default prompt with a
 * FittedModelDatasetAddPrompt.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.FittedModelDatasetAddPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

public class ModelDatasetAddCommand extends FCmpDatasetAddCommand
{
	public ModelDatasetAddCommand(String fullDatasetName, String fullModelName)
	{
		super(fullDatasetName, fullModelName);
	}
	
	@Override
	protected RiskItemPrompt createRiskItemPrompt()
	{
		// The prompt is built from the view, the selected item, the dataset name and the entity
		// name held by the base command.
		return new FittedModelDatasetAddPrompt(getView(), getRiskItem(), _fullDatasetName, _fullEntityName);
	}
}
