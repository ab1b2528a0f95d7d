/*
 * Adapts one or two TransposedAbstractForecastModels, chosen by a model ID, into an SgDataModel
 * for a scatter plot element. The constructors fetch the models and the date format from
 * ForecastModelsGererator. getDataModel builds the SgDataModel once, with column 0 holding time
 * IDs and the later columns holding data values. setUnit passes a new unit holder to every model
 * and rewrites the data columns. Element type, Y roles and display name come from
 * ScatterElementModelHelper, keyed by the same ID.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.ForecastableUnitUpdatable;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ScatterElementModelType;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ScatterElementType;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.text.SASFormat;

public class ScatterElementModel implements ScatterElementModelType, ForecastableUnitUpdatable{
	
	/**
	 * Key shared with ScatterElementModelHelper for style, Y roles and display name; the value 7
	 * also drives hasAllNaNs.
	 */
	int _modelId;
	/**
	 * Stays null with the three-argument constructor, in which case getRoleXColumnName falls back
	 * to a fixed label.
	 */
	ForecastableUnitHolder _unitHolder;
	//An array of TransposedAbstractForecastModels, since for CONF_LIMITS we need 2 
	TransposedAbstractForecastModel[] _forecastModels;
	SASFormat _format;
	/**
	 * Created on the first getDataModel call and reused after that; null until then.
	 */
	SgDataModel dataModel = null;
	
	public ScatterElementModel(ForecastModelsGererator modelGen,boolean editable, int modelId)
	{
		_modelId = modelId;
		_forecastModels = modelGen.getScatterElementModel(_modelId, editable);
		_format = modelGen.getDateTimeFormat();
	}
	
	public ScatterElementModel(ForecastModelsGererator modelGen, boolean editable, int modelId, ForecastableUnitHolder unitHolder)
	{
		_modelId = modelId;
		_unitHolder = unitHolder;
		_format = modelGen.getDateTimeFormat();
		_forecastModels = modelGen.getScatterElementModel(modelId, editable, _unitHolder);
	}
	
	public SgDataModel getDataModel()
	{
		if (dataModel == null)
		{
			// Columns of all models are summed; e.g. a first model with 1 column and a second with
			// 2 gives 3, so column 0 is time and columns 1 and 2 map to the second model's columns
			// 0 and 1.
			int totalColCount = getAggregateColumnCount();
			// The row count is taken from the first model only.
			dataModel = new SgDataModel(totalColCount, _forecastModels[0].getRowCount() );
			for (int i = 0; i < totalColCount;i++)
			{			
				dataModel.addVars(i, 1, "Numeric Variable");			
				if(i == 0){
					dataModel.setVarName(i, getRoleXColumnName());
					dataModel.setVarFormat(i, _format);
				}
				else{
					dataModel.setVarName(i, _forecastModels[1].getColumnName(i-1));
					dataModel.setVarFormat(i, _forecastModels[1].getDataFormat());
				}
			}
			//Set Values to the SgDataModel
			initializeSGDataModel();
		}
		return dataModel;
	}
	
	void initializeSGDataModel()
	{
		int totalColCount = getAggregateColumnCount();
		int totalObs = _forecastModels[0].getRowCount();
		
			for (int i = 0; i < totalColCount;i++)
			{
				if(i == 0)
					dataModel.setValue(i, 0, totalObs-1, getValuesForTimeID());
				else
					dataModel.setValue(i, 0, totalObs-1, getValuesForData(i));
			}
	}
	
	void setDataValuesToSGDataModel()
	{
		int totalColCount = getAggregateColumnCount();
		int totalObs =	_forecastModels[0].getRowCount();
		
		// Starts at 1, so the time column keeps the values written when the data model was first
		// built.
		for(int i=1;i<totalColCount;i++)
		{
			// Relies on dataModel having been built by getDataModel.
			dataModel.setValue(i, 0, totalObs-1, getValuesForData(i));
		}
	}
	
	double[] getValuesForTimeID()
	{
		int totalObs =	_forecastModels[0].getRowCount();
		double[] vals = new double[totalObs];
		for (int j = 0;j<totalObs;j++)
		   vals[j] = _forecastModels[0].getPrimitiveValueAt(j, 0);
		return vals;
	}
	
	double[] getValuesForData(int col)
	{
		int totalObs =	_forecastModels[1].getRowCount();
		double[] vals = new double[totalObs];
		for (int j = 0;j<totalObs;j++)
		   vals[j] = _forecastModels[1].getPrimitiveValueAt(j, col-1);
		return vals;
	}
	
	boolean hasAllNaNs()
	{
		try{
			// 7 is the overrides model
			if(_modelId!= 7)
				return false;
			else 
			{
				// For the overrides model the plot is empty when the unit has no overrides; a
				// lookup failure is treated the same way.
				if(_unitHolder.hasOverrides())
					return false;
				else
					return true;
			}
		}
		catch(ForecastableUnitException e)
		{
			return true;
		}
	}
	
	
	@Override
	public ScatterElementType getElementType() {
		return ScatterElementModelHelper.getScatterElementForModel(_modelId);
	}

	@Override
	public String getRoleXColumnName() {
		if (_unitHolder == null)
		{
		  // Fallback label used when no unit holder was given.
		  return "Time ID";
		}
		return _unitHolder.getTimeIDVariableName();
	}

	@Override
	public String[] getRoleYColumnNames() {
		
		// One fewer than the aggregate count, leaving out the time column; names are read from the
		// second model.
		String[] yColumnNames = new String[getAggregateColumnCount()-1];
			TransposedAbstractForecastModel model = _forecastModels[1];
			for (int j=0;j<yColumnNames.length;j++)
				yColumnNames[j] = model.getColumnName(j);
		return yColumnNames;
	}
	
	@Override
	public Integer[] getYRoleTypes() {
		return ScatterElementModelHelper.getYRoleTypesForModel(_modelId);
	}
	
	private int getAggregateColumnCount()
	{
		int totalCols = 0;
		TransposedAbstractForecastModel model = null;
		// A null or empty model array yields 0 columns.
		if(_forecastModels != null && _forecastModels.length > 0)
		{
			for (int i = 0; i < _forecastModels.length; i++) {
				model = _forecastModels[i];
				totalCols+= model.getColumnCount();				
			}
		}
		return totalCols;		
	}
	
	public void setUnit(ForecastableUnitHolder unitHolder)
	{
		_unitHolder = unitHolder;
		if(_forecastModels != null && _forecastModels.length > 0)
		{
			for (int i = 0; i < _forecastModels.length; i++) {
				// Every model gets the new holder before the data columns are re-read from them.
				_forecastModels[i].setUnit(_unitHolder);
			}
		}
		setDataValuesToSGDataModel();
	}
	
	public String getModelId() {
		// Returns the localized display name for the ID, not the numeric ID itself.
		return ScatterElementModelHelper.getDisplayNameFoeModel(_modelId);
	}

}
