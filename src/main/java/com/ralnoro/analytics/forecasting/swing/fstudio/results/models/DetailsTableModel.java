/*
 * Forecast-only table whose row models the generator builds from a list of model ids; it keeps the
 * ids, the editable flag and the unit so that reset can rebuild the models with the same settings.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

public class DetailsTableModel extends ForecastOnlyTableModel {
ForecastModelsGererator _modelGen;
int[] _modelIds;
ForecastableUnitHolder _unitHolder;
boolean _editable;

public DetailsTableModel(ForecastModelsGererator modelGen, boolean editable, int[] customModels) {
	// No unit yet and no columns hidden.
	this(modelGen, editable, customModels, (ForecastableUnitHolder) null, 0);
}
public DetailsTableModel(ForecastModelsGererator modelGen, boolean editable, int[] customModels,
						ForecastableUnitHolder unitHolder, int startIndex) {
	super(modelGen.getModelsForDataTable(customModels, editable, unitHolder), startIndex);
	_modelGen = modelGen;
	_modelIds = customModels;
	_editable = editable;
	_unitHolder = unitHolder;
}
public void reset(int[] customModels) {
	_modelIds = customModels;
 	resetModels(_modelGen.getModelsForDataTable(_modelIds, _editable, _unitHolder));
}
/**
 * Recorded before delegating so that a later reset builds its models for this unit.
 */
public void setUnit(ForecastableUnitHolder unitHolder) {
	_unitHolder = unitHolder;
	super.setUnit(_unitHolder);
}

}
