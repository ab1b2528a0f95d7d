/*
 * Feeds a scatter plot from a pair of transposed forecast models supplied, with the date-time
 * format, by the generator. getDataModel lazily builds an SgDataModel. Variable 0 is the time ID,
 * taken from column 0 of the first model, and each later variable is a column of the second model.
 * The Y role names follow the same layout. setUnit pushes a new unit into every model and reloads
 * only the data variables, leaving the time ID variable as it was, so getDataModel must have run
 * before setUnit.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.ForecastableUnitUpdatable;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ScatterElementModelType;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ScatterElementType;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.text.SASFormat;

import java.util.ResourceBundle;

public class ScatterElementModel implements ScatterElementModelType, ForecastableUnitUpdatable {

    private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");
    int _modelId;
	ForecastableUnitHolder _unitHolder;
	/**
	 * Index 0 supplies the time ID and index 1 the plotted values. Any further entries are only
	 * counted in the column total and given the new unit in setUnit.
	 */
	TransposedAbstractForecastModel[] _forecastModels;
    SASFormat _format;
    /**
     * Built on the first getDataModel call and reused afterwards.
     */
    SgDataModel dataModel = null;
    /**
     * Constructor
     */
        public ScatterElementModel(ForecastModelsGererator modelGen, boolean editable, int modelId){
            // This constructor leaves _unitHolder null, so the X column takes its label from the
            // resources until setUnit supplies a unit.
            _modelId = modelId;
            _forecastModels = modelGen.getScatterElementModel(_modelId, editable);
            _format = modelGen.getDateTimeFormat();
        }
    /**
     * Constructor
     */
    public ScatterElementModel(ForecastModelsGererator modelGen, boolean editable, int modelId, ForecastableUnitHolder unitHolder, int startIndex, int endIndex) {
		_modelId = modelId;
		_unitHolder = unitHolder;
        _format = modelGen.getDateTimeFormat();
		_forecastModels = modelGen.getScatterElementModel(modelId, editable, _unitHolder, startIndex, endIndex);
	}
    
	/**
	 * Lazily builds the data model on first access.
	 * 
	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ScatterElementModelType#getDataModel()
	 */
	public SgDataModel getDataModel() {
	
	if (dataModel == null) {
        // For example, if model 0 has 1 column and model 1 has 3, the data model gets 4 variables:
        // variable 0 holds the time ID and variables 1 to 3 hold model 1's columns 0 to 2.
        int totalColCount = getAggregateColumnCount();
		// The observation count comes from the first model's row count.
		dataModel = new SgDataModel(totalColCount,_forecastModels[0].getRowCount());
		for (int i = 0; i < totalColCount; i++) {
               
            dataModel.addVars(i,1,"Numeric Variable");
            if( i == 0 ) {
      			dataModel.setVarName(i, getRoleXColumnName());
                dataModel.setVarFormat(i,_format);
            }
            else {
                dataModel.setVarName(i, _forecastModels[1].getColumnName(i - 1));
                dataModel.setVarFormat(i,_forecastModels[1].getDataFormat());
            }
		}
        // Values are loaded only after every variable has been given its name and format.
        initializeSGDataModel();
	}
	return dataModel;
}
	
    
    	/**
         * Initialize SGDataModel with data values from the forecast models
         */
        void initializeSGDataModel(){
            int totalColCount = getAggregateColumnCount();
            int totalObs = _forecastModels[0].getRowCount();
            for (int i = 0; i < totalColCount; i++) {
                if( i == 0 ) {
                    // setValue fills rows 0 through totalObs-1 of the variable, and that row count
                    // comes from model 0 even for data columns.
                    dataModel.setValue(0, 0, totalObs-1, getValuesForTimeID());
                }
                else {
                   dataModel.setValue(i, 0, totalObs-1, getValuesForData(i));
                }
    		}
    	}
        /**
         * Reset SGDataModel data values for the various sets of data models.
         */
        void setDataValuesToSGDataModel(){
            int totalColCount = getAggregateColumnCount();
            int totalObs = _forecastModels[0].getRowCount();
            // The loop starts at 1, so the time ID variable is untouched, and dataModel must
            // already exist.
            for (int i = 1; i < totalColCount; i++) {
    	       dataModel.setValue(i, 0, totalObs-1, getValuesForData(i));
            }
        }
        /**
         * Return time id primitive values
         */
    	double[] getValuesForTimeID(){
			int totalObs = _forecastModels[0].getRowCount();
			double[] vals = new double[totalObs];
			for (int j = 0; j < totalObs; j++) {
				vals[j] = _forecastModels[0].getPrimitiveValueAt(j, 0);
			}
			return vals;
		}
    	/**
         * Return data primitive values
         */
		double[] getValuesForData(int col) {
			// Uses model 1's own row count. Data-model variable col maps to column col-1 of model
			// 1.
			int totalObs = _forecastModels[1].getRowCount();
			double[] vals = new double[totalObs];
				for (int j = 0; j < totalObs; j++) {
					vals[j] = _forecastModels[1].getPrimitiveValueAt(j, col - 1);
				}
			return vals;
		}
	/**
     * Evaluate if there is nothing to plot: model 7 without overrides,
     * or overrides that cannot be determined.
     */
    boolean hasAllNaNs(){
		try{
		    // Only model id 7 can be empty, and only when the unit reports no overrides. A failed
		    // override check is also treated as nothing to plot.
		    if( (_modelId != 7) || _unitHolder.hasOverrides() )
				return false;
		    else
			    return true;
		} catch (ForecastableUnitException e) {
			return true;
		}        
	}

    	/**
    	 * Method used to determine which scatter element a forecast model
    	 * type maps to.
    	 * 
    	 * @see com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ScatterElementModelType#getElementType()
    	 */
    	public ScatterElementType getElementType() {
			
			return ScatterElementModelHelper.getScatterElementForModel(_modelId);
		}


        /**
         * Get role X column name.
         */

	public String getRoleXColumnName(){
        if( _unitHolder == null )
            return rb.getString("ScatterElementModel.roleXColumnName.txt");
        else
		    return _unitHolder.getTimeIDVariableName();
	}
    /**
     * Get role Y column names
     */

	public String[] getRoleYColumnNames(){
        // One Y name per data variable, so the count is the aggregate column count minus the
        // single time ID variable.
        String[] yColumnNames = new String[getAggregateColumnCount()-1];
		TransposedAbstractForecastModel model = _forecastModels[1];
		for (int i = 0; i < yColumnNames.length; i++) {
			yColumnNames[i] = model.getColumnName(i);
		}
		return yColumnNames;
	}
        /**
         * Get role Y role types
         */
	public  Integer[] getYRoleTypes(){
		return ScatterElementModelHelper.getYRoleTypesForModel(_modelId);
	}	
    /**
     * Return sum of column count from all the models.
     */
    private int getAggregateColumnCount(){
        int totalCols = 0;
        TransposedAbstractForecastModel model = null;
		// A null or empty model array gives zero columns.
		if (_forecastModels != null && _forecastModels.length > 0) {
			for (int i = 0; i < _forecastModels.length; i++) {
				 model = _forecastModels[i];
         		 totalCols += model.getColumnCount();
            }
            
         }
         return totalCols;
     }

    public void setUnit(ForecastableUnitHolder unitHolder) {
		_unitHolder = unitHolder;
		if (_forecastModels != null && _forecastModels.length > 0) {
			for (int i = 0; i < _forecastModels.length; i++) {
				_forecastModels[i].setUnit(_unitHolder);
            }
		}
        // Reloads the data variables only. The names, formats and observation count set when the
        // data model was built stay as they were.
        setDataValuesToSGDataModel();
    }

    /*
     * Return the display name of the model.
     */
    public String getModelId(){
        return ScatterElementModelHelper.getDisplayNameFoeModel(_modelId);
    }
}
