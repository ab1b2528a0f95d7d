package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.AbstractForecastTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.AggregationByRowsTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.ForecastModelsGererator;

/**
 * The rows of the scenario inputs table: the time ID row, one row per input series, then the
 * forecast rows, laid out by the generator.
 */
public class AggregateInputsTableModel extends AggregationByRowsTableModel {

	public AggregateInputsTableModel(ForecastModelsGererator generator,
			ModelInputForecastTableModel[] inputModels,
			AbstractForecastTableModel[] forecastModels, ForecastableUnitHolder unitHolder) {
		super(generator.getModelsForInputTable(inputModels, forecastModels, unitHolder));
	}
}
