/*
 * Supplies one plot element for the model comparison chart, built from a single fitted model's
 * statistical forecast. The model id chosen at construction decides what is drawn: id 1 pairs time
 * IDs with historic actuals, and id 2 pairs them with that model's forecast under its name. Two
 * table models are held in order, the time ID table first and the data table second. getDataModel
 * copies their columns into an SgDataModel once, time ID first and then each data column. The
 * role, name and element-type accessors read the same id and tables, so they describe the columns
 * that getDataModel builds.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels;

import com.ralnoro.analytics.forecasting.client.api.FittedModelException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.ScatterElementModelHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models.AbstractScenarioForecastTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models.ScenarioHistoricDataTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models.ScenarioTimeIDTableModel;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ScatterElementModelType;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ScatterElementType;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.util.ResourceBundle;

public class ModelSpecificationScatterElementModel implements
		ScatterElementModelType {

	/**
	 * This id selects the element kind: 1 for historic data, 2 for a model forecast and 3 for
	 * confidence limits. Only ids 1 and 2 set up a data table.
	 */
	private int _modelId;
	private ForecastableUnitHolder _unitHolder;
	private ForecastingProjectHolder _projectHolder;
	private FittedModelHolder _fittedModelHolder;
	private AbstractScenarioForecastTableModel[] _forecastModels;
	
	// Format for the time Id
	private SASFormat _format;
	// Formatting string for the data in the Y-Column
	private SASFormat _dataFormat = SASFormat.getInstance("NLBEST.");
	
	/**
	 * The data model is built lazily by getDataModel and reused afterwards, and later value
	 * refreshes write into this same instance.
	 */
	private SgDataModel dataModel = null;

	private final static int HISTORIC_DATA_MODEL = 1;
	private final static int MODEL_FORECAST_MODEL = 2;
	private final static int CONF_LIMITS_MODEL = 3;
	@SuppressWarnings("unused")
	private final static int SCENARIO_FORECAST_MODEL = 4;
	@SuppressWarnings("unused")
	private final static int COMPARE_SCENARIO_FORECAST_MODEL = 5;
	
	private static ResourceBundle rb = ResourceBundle
	.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels.resources");
	
	private ForecastHolder statisticalForecastHolder;
	private Color colour;
	
	public ModelSpecificationScatterElementModel(SASFormat timeFormat, int modelId,
			FittedModelHolder fmholder, ForecastableUnitHolder unitHolder,
			ForecastingProjectHolder projectHolder) {
		this._modelId = modelId;
		this._unitHolder = unitHolder;
		this._projectHolder = projectHolder;
		this._fittedModelHolder = fmholder;
		this._format = timeFormat;
		
		ForecastHolder statisticalForecastHolder = getStatisticalForecastHolder();
		
		// Slot 0 always holds the time ID table. Slot 1 holds the data table for the chosen id and
		// stays null for any other id.
		this._forecastModels = new AbstractScenarioForecastTableModel[2];
		this._forecastModels[0] = new ScenarioTimeIDTableModel(statisticalForecastHolder);
		switch (modelId) {
		case HISTORIC_DATA_MODEL:
			this._forecastModels[1] = new ScenarioHistoricDataTableModel(statisticalForecastHolder);
			break;
		case MODEL_FORECAST_MODEL:
			// The forecast table receives the fitted model's display name, which is empty if
			// reading the name fails.
			this._forecastModels[1] = new CompareModelForecastTableModel(statisticalForecastHolder, this.getModelName());
			break;
		}

	}
	
	/**
	 * The exception is swallowed so that a model whose name cannot be read still produces an
	 * element, with an empty name.
	 */
	private String getModelName(){
		String name = "";
		try{
			name = this._fittedModelHolder.getToStringName();
		}
		catch(FittedModelException e){
			
		}
		
		return name;
	}
	
	public void setColor(Color c){
		this.colour = c;
	}
	
	/**
	 * When the fitted model's forecast cannot be read, the exception is printed and null is
	 * returned, so the table models then receive null.
	 */
	private ForecastHolder getStatisticalForecastHolder() {
		ForecastHolder forecastHolder = null;
		try {
			forecastHolder = this._fittedModelHolder.getForecastHolder();
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
		return forecastHolder;
	}

	
	public SgDataModel getDataModel() {
		if (this.dataModel == null) {
			int totalColCount = getAggregateColumnCount();
			// The row count comes from the time ID table, and one variable is added for each
			// column across both tables.
			this.dataModel = new SgDataModel(totalColCount, this._forecastModels[0].getRowCount());

			for (int i = 0; i < totalColCount; i++) {
				this.dataModel.addVars(i, 1, "Numeric Variable");
				// Column 0 takes the X role name and the time format. For example, with one time
				// ID column and one data column, column 1 takes the data table's column 0 name and
				// the NLBEST. format.
				if (i == 0) {
					// For Time Id column
					this.dataModel.setVarName(i, getRoleXColumnName());
					this.dataModel.setVarFormat(i, this._format);
				} else {
					this.dataModel.setVarName(i,
							this._forecastModels[1].getColumnName(i - 1));
					this.dataModel.setVarFormat(i, _dataFormat);
				}
			}
			initializeSGDataModel();
		}
		return this.dataModel;
	}
	
	/**
	 * Each variable is filled over rows 0 through totalObs-1. With no observations nothing is
	 * written and the variables stay empty.
	 */
	void initializeSGDataModel() {
		int totalColCount = getAggregateColumnCount();
		int totalObs = this._forecastModels[0].getRowCount();
		if (totalObs > 0) {
			for (int i = 0; i < totalColCount; i++) {
				if (i == 0) {
					this.dataModel.setValue(i, 0, totalObs - 1,
							getValuesForTimeID());
				} else {
					this.dataModel.setValue(i, 0, totalObs - 1,
							getValuesForData(i));
				}
			}
		}
	}

	/**
	 * Only the data columns, starting at 1, are refreshed, and the time ID column is kept. Because
	 * this writes into dataModel, getDataModel must have run first.
	 */
	void setDataValuesToSGDataModel() {
		int totalColCount =  getAggregateColumnCount();
		int totalObs = this._forecastModels[0].getRowCount();
		for (int i = 1; i < totalColCount; i++) {
			this.dataModel.setValue(i, 0, totalObs - 1,
					getValuesForData(i));
		}
	}

	
	double[] getValuesForTimeID() {
		int totalObs = this._forecastModels[0].getRowCount();
		double[] vals = new double[totalObs];
		for (int j = 0; j < totalObs; j++) {
			vals[j] = this._forecastModels[0].getPrimitiveValueAt(j, 0);
		}
		return vals;
	}

	/**
	 * Data column col of the SgDataModel maps to table column col-1. Rows here are counted from
	 * the data table, while the SgDataModel rows come from the time ID table.
	 */
	double[] getValuesForData(int col) {
		int totalObs = this._forecastModels[1].getRowCount();
		double[] vals = new double[totalObs];
		for (int j = 0; j < totalObs; j++) {
			vals[j] = this._forecastModels[1].getPrimitiveValueAt(j, col - 1);
		}
		return vals;
	}

	
	/**
	 * Forecast elements are drawn as lines in the colour set through setColor, so each compared
	 * model can have its own colour. Other ids take the helper's default element for that id.
	 */
	public ScatterElementType getElementType() {
		int type = this._modelId;
		if(type == MODEL_FORECAST_MODEL){			
			ScatterElementType element = ScatterElementType
			.createLineElement(colour);
			return element;
		}
		return ScatterElementModelHelper.getScatterElementForModel(type);
	}


	/**
	 * A fixed label is used when no unit holder was given.
	 */
	public String getRoleXColumnName() {
		if(this._unitHolder == null){
			return "Time ID";
		}
		return this._unitHolder.getTimeIDVariableName();
	}

	public String[] getRoleYColumnNames() {
		// The length is the combined column count minus one, so the names line up with the data
		// table's columns when the time ID table has one column.
		String[] yColumnNames = new String[this.getAggregateColumnCount()-1];
		AbstractScenarioForecastTableModel model = this._forecastModels[1];
		for(int i=0; i< yColumnNames.length; i++){
			yColumnNames[i] = model.getColumnName(i);
		}
		return yColumnNames;
	}

	/**
	 * Both element kinds that are drawn get a single Y role, and any other id returns null.
	 */
	public Integer[] getYRoleTypes() {
		Integer[] roleTypes = null;

		switch (this._modelId) {
		case HISTORIC_DATA_MODEL:
		case MODEL_FORECAST_MODEL:
			roleTypes = new Integer[1];
			roleTypes[0] = RoleInterface.ROLE_Y;
			break;
		default:
			break;
		}
		return roleTypes;
	}

	/**
	 * This method is used to get the aggregate of column count from all the
	 * models.
	 * 
	 * @return int indicating the total number of columns in this aggregation.
	 */
	private int getAggregateColumnCount() {
		int totalCols = 0;
		AbstractScenarioForecastTableModel model = null;
		if (this._forecastModels != null && this._forecastModels.length > 0) {
			for (int i = 0; i < this._forecastModels.length; i++) {
				model = this._forecastModels[i];
				totalCols += model.getColumnCount();
			}
		}
		return totalCols;
	}

	/**
	 * This returns a display label rather than the numeric id. It gives the actual data text for
	 * id 1 and the fitted model's name for id 2. It gives an empty string for id 3, for unknown
	 * ids or when the name lookup fails.
	 */
	public String getModelId() {
		String modelName = "";
		switch (this._modelId) {
		case HISTORIC_DATA_MODEL:
			modelName = rb.getString("ModelSpecificationPlotModel.actualdata.xcoordname.txt");
			break;
		case MODEL_FORECAST_MODEL:
			try {
				modelName = this._fittedModelHolder.getToStringName();
			} catch (FittedModelException e) {
			}
			break;
		case CONF_LIMITS_MODEL:
			break;
		}
		return modelName;
	}
}
