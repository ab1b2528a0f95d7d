/*
 * Factory for the forecast table models that results views combine, keyed by an integer model id.
 * It also holds the shared settings stamped onto the models it makes: date-time format, table and
 * plot number formats, confidence limit value and whether negative overrides are allowed. getModel
 * maps an id to a concrete model and applies the formats. Each array builder puts the id-0 model
 * first, followed by the requested ids or the supplied models. Plot arrays wrap each model in a
 * transposed plot model limited to an index range. Settings are read when a model is built or
 * assembled, so models made earlier keep the old values.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.goalseek.models.GSModelInputForecastTableModel;
import com.ralnoro.text.SASFormat;

public class ForecastModelsGererator implements ForecastModelConstants {
	SASFormat _format;
	SASFormat _numPlotFormat;
	SASFormat _numTableFormat;
	/**
	 * Passed to the confidence limit models for ids 3 and 6 when they are built.
	 */
	int _confLimitVal;
    boolean _areOverridesEditable;
	boolean _areNegativeOverridesAllowed;
	public ForecastModelsGererator(SASFormat format, int confLimitVal) {
		_format = format;
		_confLimitVal = confLimitVal;
	}
	public void setDateTimeFormat(SASFormat format) {
		_format = format;
	}
	public SASFormat getDateTimeFormat() {
		return _format;
	}
	public void setNumberFormatForPlot(SASFormat numFormat) {
		_numPlotFormat = numFormat;
	}
	public SASFormat getNumberFormatForTable() {
		return _numTableFormat;
	}
	public void setNumberFormatForTable(SASFormat numFormat) {
		_numTableFormat = numFormat;
	}
	public SASFormat getNumberFormatForPlot() {
		return _numPlotFormat;
	}
	public void setConfLimitValue(int confLimit) {
		_confLimitVal = confLimit;
	}
	public boolean getOverrideEditableStatus() {
		return _areOverridesEditable;
	}
	public void setOverrideEditableStatus(boolean editable) {
		_areOverridesEditable = editable;
	}
	public boolean areNegativeOverridesAllowed() {
		return _areNegativeOverridesAllowed;
	}
	public void setNegativeOverridesAllowed(boolean allowed) {
		_areNegativeOverridesAllowed = allowed;
	}
	/**
	 * Layout is the id-0 model, then the input models, then the forecast models; with 2 inputs and
	 * 3 forecasts the array has 6 slots, inputs at 1-2 and forecasts at 3-5. forecastModels must
	 * not be null, and every supplied model is given the table number format.
	 */
	public AbstractForecastTableModel[] getModelsForInputTable(
													AbstractForecastTableModel[] inputModels,
													AbstractForecastTableModel[] forecastModels,
													ForecastableUnitHolder unitHolder) {
		AbstractForecastTableModel[] models = null;
		int arrLength = 0;
		if (inputModels == null)
			arrLength = forecastModels.length + 1;
		else
			arrLength = inputModels.length+forecastModels.length +1;
		models = new AbstractForecastTableModel[arrLength];
		models[0] = getModel(0,false,unitHolder);
		if (inputModels != null) {
			for (int i=0; i < inputModels.length; i++) {
				models[i+1] = inputModels[i];
				models[i+1].setDataFormat(getNumberFormatForTable());
			}
		}
		int inputModelsLen = 0;
		if (inputModels != null)
			inputModelsLen = inputModels.length;
		for (int i=0; i < forecastModels.length; i++) {
			models[inputModelsLen+i+1] = forecastModels[i];
			models[inputModelsLen+i+1].setDataFormat(getNumberFormatForTable());
		}
		return models;
	}
	/** The goal seek editor's input table: laid out as getModelsForInputTable does. */
	public AbstractForecastTableModel[] getGSModelsForInputTable(
			GSModelInputForecastTableModel[] inputModels,
			AbstractForecastTableModel[] forecastModels,
			ForecastableUnitHolder unitHolder) {
		return getModelsForInputTable(inputModels, forecastModels, unitHolder);
	}
	/**
	 * Builds the models with no unit attached.
	 */
	AbstractForecastTableModel[] getModelsForDataTable(
										int[] customModels, boolean editable) {
		return getModelsForDataTable(customModels, editable, (ForecastableUnitHolder) null);
	}
	AbstractForecastTableModel[] getModelsForDataTable(
										int[] customModels, boolean editable, ForecastableUnitHolder unitHolder) {
		// One extra slot holds the id-0 model ahead of the requested ids, so {2, 9} gives the
		// models for ids 0, 2 and 9.
		AbstractForecastTableModel[] models = new AbstractForecastTableModel[customModels.length+1];
		models[0] = getModel(0,editable,unitHolder);
		for (int i=1; i < models.length; i++)
			models[i] = getModel(customModels[i-1],editable,unitHolder);
		return models;
	}
	TransposedAbstractForecastModel[] getModelsForSummaryPlot(int[] customModels, boolean editable) {
		return getModelsForSummaryPlot(customModels, editable, (ForecastableUnitHolder) null);
	}
	TransposedAbstractForecastModel[] getModelsForSummaryPlot(int[] customModels, boolean editable, ForecastableUnitHolder unitHolder) {
		// Two fixed leading models, ids 0 and 10, then the requested ids; a start of 0 and an end
		// of -1 keep every row.
		TransposedAbstractForecastModel[] models = new TransposedAbstractForecastModel[customModels.length+2];
		models[0] = getTransposedModel(0,editable, unitHolder, 0,-1);
		models[1] = getTransposedModel(10,editable,unitHolder, 0,-1);
		for (int i=2; i < models.length; i++)
			models[i] = getTransposedModel(customModels[i-2],editable,unitHolder,0, -1);
		return models;
	}
	TransposedAbstractForecastModel[] getScatterElementModel(int modelId, boolean editable) {
		return getScatterElementModel(modelId, editable, (ForecastableUnitHolder) null, 0,-1);
	}
	TransposedAbstractForecastModel[] getScatterElementModel(int modelId, boolean editable,
															ForecastableUnitHolder unitHolder,
															int startIndex, int endIndex) {
		// A pair over the same index range: the id-0 model and the chosen model.
		TransposedAbstractForecastModel[] models = new TransposedAbstractForecastModel[2];
		models[0] = getTransposedModel(0,editable, unitHolder, startIndex,endIndex);
		models[1] = getTransposedModel(modelId,editable, unitHolder,startIndex,endIndex);
		return models;
	}
	/**
	 * editable reaches only the override and override-lock models (ids 7 and 8); the confidence
	 * limit models (ids 3 and 6) and the override model take generator settings at construction.
	 * Each model built here gets the current table number format and date-time format.
	 */
	AbstractForecastTableModel getModel(int modelId, boolean editable,ForecastableUnitHolder unitHolder) {
		AbstractForecastTableModel model = null;
		switch(modelId) {
			case 0:
				model = new TimeIdTableModel(unitHolder);
				break;
			case 1:
				model = new SeriesDataTableModel(unitHolder);
				break;
			case 2:
				model = new BaseLineForecastTableModel(unitHolder);
				break;
            case 3:
				model = new StatisticalForecastConfidenceLimitsModel(unitHolder, _confLimitVal);
				break;
			case 4:
				model = new ReconciliationAdjustmentTableModel(unitHolder);
				break;
			case 5:
				model = new ReconciledForecastModel(unitHolder);
				break;
          case 6:
				model = new ReconciledForecastConfidenceLimitsModel(unitHolder,_confLimitVal);
				break;
			case 7:
				model = new OverrideTableModel(unitHolder,editable, areNegativeOverridesAllowed());
				break;
			case 8:
				model = new OverrideLockTableModel(unitHolder,editable);
				break;
			case 9:
				model = new FinalForecastTableModel(unitHolder);
				break;
			case 10:
				model = new FormattedTimeIdModel(unitHolder, _format);
				break;
			case 11:
				model = new OverrideAdjustmentTableModel(unitHolder);
				break;
			case 12:
				model = new ModelComponentTable(unitHolder);
				break;
			case 13:
				model = new ModelInputTable(unitHolder);
				break;
			case 14:
				model = new ModelOutlierImactTable(unitHolder);
				break;
		}
		model.setDataFormat(getNumberFormatForTable());
		model.setDateTimeFormat(_format);
		return model;
	}
	TransposedAbstractForecastModel getTransposedModel(int modelId, boolean editable,ForecastableUnitHolder unitHolder,
													   int startIndex, int endIndex) {
		AbstractForecastTableModel model = getModel(modelId,editable,unitHolder);
		model.setDateTimeFormat(_format);
		// The formatted time id model keeps its own values; all others are plotted as floats
		if (modelId == 10)
			return new ForecastOnlyPlotModel(model,startIndex, endIndex);
		else
			return new FloatValueModel(model,startIndex, endIndex);
	}
	/**
	 * Plot cell (row, col) reads the wrapped model's row col at index mapRow(row), so plot rows
	 * walk the underlying columns offset by the start index; values are narrowed to Float, and the
	 * plot number format is set at construction.
	 */
	class FloatValueModel extends ForecastOnlyPlotModel {
		public FloatValueModel(AbstractForecastTableModel model, int startIndex, int endIndex) {
			super(model,startIndex,endIndex);
			setDataFormat(ForecastModelsGererator.this.getNumberFormatForPlot());
		}
		public Object getValueAt(int row, int col) {
			double d = ((AbstractForecastTableModel) realModel).getPrimitiveValueAt(col, mapRow(row));
			return new Float(d);
		}
	}
}
