/*
 * Creates analyzer models. Each call builds a new StatGraph implementation from the given project
 * and unit holders, and returns it typed as its interface. Only the model-analyzer variant also
 * takes the current model name.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.analyzer.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

public class AnalyzerModelFactory {
	public static SeriesAnalyzerModel createSAModel(
			ForecastingProjectHolder forecastingProjectHolder,
			ForecastableUnitHolder forecastingUnitHolder) {
		return new StatGraphSeriesAnalyzerModel(forecastingProjectHolder,
				forecastingUnitHolder);
	}

	public static ModelAnalyzerModel createMAModel(
			ForecastingProjectHolder forecastingProjectHolder,
			ForecastableUnitHolder forecastingUnitHolder, String currentModelName) {
		return new StatGraphModelAnalyzerModel(forecastingProjectHolder,
				forecastingUnitHolder, currentModelName);
	}
}
