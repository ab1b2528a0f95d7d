package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

/**
 * Fit statistics looked up by model name. In ModelMatrix, the three named getters return 0.0 and
 * getFitStatisticsValue returns NaN when a value can't be read.
 */
public interface ModelSpecificStatisticsOfFit {

	public abstract double getMAPE(String modelName);
	
	public abstract double getMAE(String modelName);

	public abstract double getRSQ(String modelName);

	public abstract Double getFitStatisticsValue(String modelName,
			String shortStatName);
	
	public abstract Object getFormattedFitStatisticsValue(String modelName,
			String shortStatName);

	/**
	 * Returns true if modelName is the best model in the fittedModelListHolder
	 * based on the short statistics of fit name supplied in
	 * _projectSelectionCriteria
	 * 
	 * @param modelName
	 * @param _projectSelectionCriteria
	 * @return
	 * @throws ForecastingException
	 *             rethrows the ForecastingException thrown by the
	 *             fittedModelListHolder's getBestFittedModel()
	 */
	public boolean isBestModel(String modelName, String _projectSelectionCriteria)
			throws ForecastingException;

	/**
	 * The short statistic names accepted as shortStatName and as the criteria for isBestModel.
	 */
	public String[] getFitStatisticsMetrics();

}
