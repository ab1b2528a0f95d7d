/*
 * Builds one goal seek table out of several single-row models by asking the forecast model
 * generator for the model list and handing that list straight to the row-aggregating base class.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.AbstractForecastTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.AggregationByRowsTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.ForecastModelsGererator;

/******************************************************************************
 * GSAggregateInputsTableModel combines the goal seek input and forecast table
 * models into one table, row by row.
 ******************************************************************************/
public class GSAggregateInputsTableModel extends AggregationByRowsTableModel 
{
  public GSAggregateInputsTableModel (final ForecastModelsGererator modelGen,
                                      final GSModelInputForecastTableModel[] inputModels,
                                      final AbstractForecastTableModel[] forecastModel,
                                      final ForecastableUnitHolder unitHolder) 
  {
    // The generator decides which of the given input models, forecast models and unit data become
    // rows and in what order; this class adds nothing beyond this call.
    super(modelGen.getGSModelsForInputTable(inputModels, forecastModel, unitHolder));
  }
}
