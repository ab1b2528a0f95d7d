/*
 * Returns the zero model's label by looking up one fixed key through ForecastModel.RB; the model
 * argument itself is never read.
 */
package com.ralnoro.analytics.forecasting.models.labelgenerator;

import com.ralnoro.analytics.forecasting.models.ForecastModel;
import com.ralnoro.analytics.forecasting.models.ZeroModel;

/**
 * Generator the model label.
 */
public class ZeroModelLabelGenerator extends LabelGenerator
{
	public String getLabel (ZeroModel model)
	{
		return (ForecastModel.RB.getString("Zero.details.label.txt"));
	}
}
