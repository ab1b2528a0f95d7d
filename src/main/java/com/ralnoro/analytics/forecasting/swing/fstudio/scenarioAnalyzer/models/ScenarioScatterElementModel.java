/*
 * Feeds one plotted element of the scenario analysis chart, chosen by a model id, into a scatter
 * chart data model. The constructor picks two table models: slot 0 supplies the time-ID column and
 * slot 1 supplies the data columns for the chosen kind of series (history, model forecast,
 * confidence limits, scenario forecast or scenario comparison). getDataModel lazily builds an
 * SgDataModel whose column 0 holds time IDs and whose later columns mirror slot 1's columns.
 * setScenarioAndUnit rebinds both table models to a new scenario and unit, then rewrites the data
 * columns in that cached data model. Lookup failures are printed and replaced by defaults or nulls
 * rather than thrown.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.client.api.sa.ScenarioAnalysisException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ScenarioAnalysisHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.results.models.ScatterElementModelHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ScatterElementModelType;
import com.ralnoro.analytics.forecasting.swing.fstudio.silkplot.ScatterElementType;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.text.SASFormat;

import java.awt.Color;
import java.util.ResourceBundle;

public class ScenarioScatterElementModel implements ScatterElementModelType {

	private int _modelId;

	private ForecastableUnitHolder _unitHolder;

	private ForecastingProjectHolder _projectHolder;

	private ScenarioAnalysisHolder _scenarioHolder;

	/**
	 * Slot 0 is the time-ID column source and slot 1 the data column source; their column counts
	 * are summed to size the chart data model.
	 */
	private AbstractScenarioForecastTableModel[] _forecastModels;

	private SASFormat _format;
	/**
	 * The constructor always replaces this default with numFormat.
	 */
	private SASFormat _dataFormat = SASFormat.getInstance("NLBEST.");

	/**
	 * Built on the first getDataModel call and reused afterwards; setScenarioAndUnit rewrites its
	 * data columns in place.
	 */
	private SgDataModel dataModel = null;

	/**
	 * Ids 1 to 5 select the table model in the constructor and also drive getElementType,
	 * getYRoleTypes and getModelId.
	 */
	private final static int HISTORIC_DATA_MODEL = 1;
	private final static int MODEL_FORECAST_MODEL = 2;

	private final static int CONF_LIMITS_MODEL = 3;
	private final static int SCENARIO_FORECAST_MODEL = 4;
	private final static int COMPARE_SCENARIO_FORECAST_MODEL = 5;

	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models.resources");

	private ForecastHolder statisticalForecastHolder;
	private ForecastHolder scenarioForecastHolder;
	private Color colour;

	public ScenarioScatterElementModel(SASFormat timeFormat, SASFormat numFormat, int modelId, ScenarioAnalysisHolder scenario,
			ForecastableUnitHolder unitHolder, ForecastingProjectHolder projectHolder, ForecastHolder statisticalForecastHolder) {

		_modelId = modelId;
		_unitHolder = unitHolder;

		_projectHolder = projectHolder;
		_scenarioHolder = scenario;
		_format = timeFormat;
		_dataFormat = numFormat;

		// Slot 0 starts as a plain time-ID model; only the comparison case replaces it.
		_forecastModels = new AbstractScenarioForecastTableModel[2];

		_forecastModels[0] = new ScenarioTimeIDTableModel(statisticalForecastHolder);

		int backVal = 0;
		try {
			backVal = _projectHolder.getBackEqualsTo();
		} catch (ForecastingProjectException e2) {
			e2.printStackTrace();
		}

		switch (modelId) {
		case HISTORIC_DATA_MODEL:
			// Historic Data
			_forecastModels[1] = new ScenarioHistoricDataTableModel(statisticalForecastHolder);
			break;

		case MODEL_FORECAST_MODEL:
			// Forecast
			_forecastModels[1] = new ScenarioModelForecastTableModel(statisticalForecastHolder);
			break;

		case CONF_LIMITS_MODEL:
			// Confidence Limits
			int confLimit = 95;
			try {
				confLimit = _projectHolder.getConfidenceLimitValue();
			} catch (ForecastingProjectException e1) {
				e1.printStackTrace();
			}

			_forecastModels[1] = new ScenarioHorizonForecastTableModel(statisticalForecastHolder, _unitHolder, confLimit);
			break;

		case SCENARIO_FORECAST_MODEL:
			// Scenario Forecast
			int horizonLength = 0;
			try {
				horizonLength = _projectHolder.getLeadOption();
				backVal = _projectHolder.getBackEqualsTo();

			} catch (ForecastingProjectException e) {
				e.printStackTrace();
			}

			// Null here if the scenario could not supply a forecast.
			ForecastHolder scenarioForecast = getScenarioForecastHolder(horizonLength);
			_forecastModels[1] = new ScenarioAnalyzerForecastableModel(statisticalForecastHolder, scenarioForecast, _unitHolder);
			break;
		case COMPARE_SCENARIO_FORECAST_MODEL:
			int horizonLengthComp = 0;
			try {
				horizonLengthComp = _projectHolder.getLeadOption();
			} catch (ForecastingProjectException e) {
				e.printStackTrace();
			}

			ForecastHolder scenarioForecastComp = getScenarioForecastHolder(horizonLengthComp);
			// The comparison case swaps in a time-ID model that also takes the unit and horizon
			// length.
			_forecastModels[0] = new CompareScenarioTimeIDTableModel(statisticalForecastHolder, _unitHolder, horizonLengthComp);

			_forecastModels[1] = new CompareScenarioAnalyzerForecastTableModel(_scenarioHolder.getName(), statisticalForecastHolder,
					scenarioForecastComp, _unitHolder);
			break;
		default:
			break;
		}

	}

	public void setColor(Color c) {
		this.colour = c;
	}

	/**
	 * Returns null when the scenario throws; the exception is only printed.
	 */
	private ForecastHolder getScenarioForecastHolder(int horiz) {

		ForecastHolder forecastHolder = null;
		try {
			forecastHolder = _scenarioHolder.getScenarioForecastForCurrentModel(horiz);
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
		return forecastHolder;
	}

	/**
	 * Goes from the scenario's current model name to that fitted model in the unit, then to its
	 * forecast; any failed step yields null.
	 */
	private ForecastHolder getStatisticalForecastHolder() {

		ForecastHolder forecastHolder = null;
		FittedModelHolder fmHolder = getScenarioFittedModel();

		try {
			if (fmHolder != null) {
				forecastHolder = fmHolder.getForecastHolder();
			}
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
		return forecastHolder;
	}

	private FittedModelHolder getScenarioFittedModel() {
		String modelName = null;
		FittedModelHolder fittedModel = null;
		try {
			modelName = _scenarioHolder.getCurrentModelName();
		} catch (ScenarioAnalysisException e) {
			e.printStackTrace();
		}
		if (modelName != null) {
			try {
				fittedModel = _unitHolder.getFittedModelHolder(modelName);
			} catch (ForecastingException e) {
				e.printStackTrace();
			}
		}
		return fittedModel;

	}

	/**
	 * Column 0 is named after the X role and uses the time format; column i from 1 up takes the
	 * name of slot 1's column i-1 and the numeric format. Rows are sized by the time-ID model.
	 */
	public SgDataModel getDataModel() {
		if (dataModel == null) {
			int totalColCount = getAggregateColumnCount();

			// create my SGDataModel
			dataModel = new SgDataModel(totalColCount, _forecastModels[0].getRowCount());

			for (int i = 0; i < totalColCount; i++) {
				dataModel.addVars(i, 1, "Numeric Variable");
				if (i == 0) {
					dataModel.setVarName(i, getRoleXColumnName());

					dataModel.setVarFormat(i, this._format);
				} else {
					dataModel.setVarName(i, this._forecastModels[1].getColumnName(i - 1));
					dataModel.setVarFormat(i, _dataFormat);
				}
			}
			initializeSGDataModel();
		}
		return this.dataModel;
	}

	/**
	 * Values are written only when there is at least one row, covering rows 0 to totalObs-1 of
	 * each column.
	 */
	void initializeSGDataModel() {
		int totalColCount = getAggregateColumnCount();
		int totalObs = _forecastModels[0].getRowCount();

		if (totalObs > 0) {
			for (int i = 0; i < totalColCount; i++) {
				if (i == 0) {
					dataModel.setValue(i, 0, totalObs - 1, getValuesForTimeID());
				} else {
					dataModel.setValue(i, 0, totalObs - 1, getValuesForData(i));
				}
			}
		}
	}

	/**
	 * Starts at column 1, so the time-ID column keeps its values; dataModel must already exist
	 * from getDataModel.
	 */
	void setDataValuesToSGDataModel() {
		int totalColCount = getAggregateColumnCount();
		int totalObs = this._forecastModels[0].getRowCount();

		for (int i = 1; i < totalColCount; i++) {
			dataModel.setValue(i, 0, totalObs - 1, getValuesForData(i));
		}
	}

	// used to get the values for the Timestamps
	double[] getValuesForTimeID() {
		int totalObs = this._forecastModels[0].getRowCount();

		double[] vals = new double[totalObs];
		for (int j = 0; j < totalObs; j++) {
			vals[j] = this._forecastModels[0].getPrimitiveValueAt(j, 0);
		}
		return vals;
	}

	// used to get the values for the Data Items
	double[] getValuesForData(int col) {
		int totalObs = this._forecastModels[1].getRowCount();

		double[] vals = new double[totalObs];
		for (int j = 0; j < totalObs; j++) {

			// Chart column col maps to slot 1 column col-1, because chart column 0 is the time ID;
			// e.g. chart column 2 reads slot 1 column 1.
			vals[j] = this._forecastModels[1].getPrimitiveValueAt(j, col - 1);
		}
		return vals;
	}

	/**
	 * The scenario forecast id is remapped to type 15 before the helper lookup. The comparison id
	 * instead gets a line element in the colour from setColor. All other ids go to the helper
	 * unchanged.
	 */
	public ScatterElementType getElementType() {
		int type = this._modelId;

		if (_modelId == SCENARIO_FORECAST_MODEL) {
			type = 15;
		}

		if (_modelId == COMPARE_SCENARIO_FORECAST_MODEL) {
			ScatterElementType element = ScatterElementType.createLineElement(colour);

			return element;
		}
		return ScatterElementModelHelper.getScatterElementForModel(type);
	}

	public String getRoleXColumnName() {
		// Falls back to a fixed label when no unit is set.
		if (_unitHolder == null) {
			return ("Time ID");
		}
		return this._unitHolder.getTimeIDVariableName();

	}

	public String[] getRoleYColumnNames() {
		// Length is the total column count minus the single time-ID column, i.e. slot 1's column
		// count.
		String[] yColumnNames = new String[getAggregateColumnCount() - 1];

		AbstractScenarioForecastTableModel model = this._forecastModels[1];
		for (int i = 0; i < yColumnNames.length; i++) {
			yColumnNames[i] = model.getColumnName(i);

		}
		return yColumnNames;
	}

	public Integer[] getYRoleTypes() {

		// Ids outside the listed cases return null.
		Integer[] roleTypes = null;

		switch (_modelId) {
		case CONF_LIMITS_MODEL:
			roleTypes = new Integer[2];
			roleTypes[0] = RoleInterface.ROLE_LOWER_BAND;
			roleTypes[1] = RoleInterface.ROLE_UPPER_BAND;
			break;

		case HISTORIC_DATA_MODEL:
		case MODEL_FORECAST_MODEL:
		case SCENARIO_FORECAST_MODEL:
		case COMPARE_SCENARIO_FORECAST_MODEL:
			roleTypes = new Integer[1];
			roleTypes[0] = RoleInterface.ROLE_Y;
			break;
		}

		return roleTypes;
	}

	/**
	 * Adds up every table model's column count; e.g. a time-ID model with 1 column plus a data
	 * model with 2 columns gives 3.
	 */
	private int getAggregateColumnCount() {
		int totalCols = 0;

		AbstractScenarioForecastTableModel model = null;
		if ((_forecastModels != null) && (_forecastModels.length > 0)) {
			for (int i = 0; i < _forecastModels.length; i++) {
				model = _forecastModels[i];
				totalCols = totalCols + model.getColumnCount();
			}
		}
		return totalCols;
	}

	public void setScenarioAndUnit(ScenarioAnalysisHolder scenario, ForecastableUnitHolder unitHolder) {
		_unitHolder = unitHolder;
		_scenarioHolder = scenario;
		// This statistical forecast comes from the scenario's current fitted model, not from the
		// holder passed to the constructor.
		ForecastHolder forecast = getStatisticalForecastHolder();

		ForecastHolder scenarioForecast = null;

		if ((_forecastModels != null) && (_forecastModels.length > 0)) {
			ForecastHolder[] holders = null;
			for (int i = 0; i < _forecastModels.length; i++) {
				// Scenario-type models get the pair [statistical, scenario]. The scenario forecast
				// is fetched again with the current lead option. Every other model gets only the
				// statistical forecast.
				if (_forecastModels[i] instanceof ScenarioAnalyzerForecastableModel
						|| _forecastModels[i] instanceof CompareScenarioAnalyzerForecastTableModel) {
					int horizonLength = 0;
					try {
						horizonLength = _projectHolder.getLeadOption();

					} catch (ForecastingProjectException e) {
						e.printStackTrace();
					}
					scenarioForecast = getScenarioForecastHolder(horizonLength);
					holders = new ForecastHolder[2];
					holders[0] = forecast;
					holders[1] = scenarioForecast;

				} else {
					holders = new ForecastHolder[1];
					holders[0] = forecast;
				}

				_forecastModels[i].setForecastAndUnit(holders, unitHolder);
			}
		}
		// Once every model is rebound, the data columns are refreshed while the time-ID column is
		// left as first built.
		setDataValuesToSGDataModel();
	}

	/**
	 * Returns a localized label for the id. The comparison id returns the scenario's name, id 0
	 * returns the time-ID label, and any other id returns null.
	 */
	public String getModelId() {
		String modelName = null;
		switch (_modelId) {
		case HISTORIC_DATA_MODEL:

			modelName = rb.getString("ScenarioScatterElementModel.historicData.colName.txt");

			break;

		case MODEL_FORECAST_MODEL:

			modelName = rb.getString("ScenarioScatterElementModel.modelForecast.colName.txt");
			break;
		case CONF_LIMITS_MODEL:

			modelName = rb.getString("ScenarioScatterElementModel.confLimits.colName.txt");

			break;
		case SCENARIO_FORECAST_MODEL:

			modelName = rb.getString("ScenarioScatterElementModel.scenarioForecast.colName.txt");
			break;

		case COMPARE_SCENARIO_FORECAST_MODEL:

			modelName = _scenarioHolder.getName();

			break;
		case 0:

			modelName = rb.getString("ScenarioScatterElementModel.timeId.colName.txt");

			break;

		}

		return modelName;
	}

}
