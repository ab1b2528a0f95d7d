/*
 * Detail table for a rolling simulation. It builds a time ID row, an actual values row and
 * simulation rows over one shared column window, then passes them to the row-stacking base model.
 * forecasts[0] sets the window and feeds the first two rows.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.simulations.models;

import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.fstudio.common.FormatHelper;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.text.SASFormat;

public class SimDetailsTableModel extends SimAggregationByRowsTableModel {

	
	public SimDetailsTableModel(SASFormat timeFormat, int backValueRange, int leadPlus, ForecastHolder[] forecasts,
								FormatHelper simHelper) 
		throws ForecastingProjectException { 

		// The models must exist before the superclass constructor runs, so a static helper builds
		// them.
		super(getModels(timeFormat, backValueRange, leadPlus, forecasts, simHelper));
	}
	
	/*
	 * Builds the time ID row, the actual values row and one simulation row per
	 * forecast, the simulation rows in reverse order of the forecasts.
	 */
	private static AbstractSimulationTableModel[] getModels(SASFormat timeFormat, int backValueRange, int leadPlus,
			 								   ForecastHolder[] forecasts, FormatHelper simHelper) throws ForecastingProjectException {		
		
		AbstractSimulationTableModel[] _models = new AbstractSimulationTableModel[forecasts.length + 2];
		
		// The window is taken from the first forecast: backValueRange + leadPlus columns ending at
		// its last point. For example, 50 points, back range 6 and lead 3 give 9 columns starting
		// at point 41.
		int _colCount = calculateColCount(forecasts[0], leadPlus, backValueRange);		
		int  _startPoint = calculateStartPoint(forecasts[0], _colCount);

		_models[0] = new SimulationTimeIdTableModel(forecasts[0], _colCount, _startPoint);
		_models[0].setDateTimeFormat(timeFormat);
		
		_models[1] = new ActualValueTableModel(forecasts[0], _colCount, _startPoint);		
		// Both the actual values row and the simulation rows use the helper's data table format,
		// while the time ID row uses the given time format.
		_models[1].setDataFormat(simHelper.getDataTableFormat());
		
		int count = 2;
		for (int i = forecasts.length - 1; i >= 0; i--) {									
			// Each simulation model is given i + 1, the forecast's one-based position. With three
			// forecasts, the row for forecasts[2] is built first and receives 3.
			_models[count] = new SimulationTableModel(forecasts[i], _colCount, i + 1, _startPoint, backValueRange);
			_models[count].setDataFormat(simHelper.getDataTableFormat());
			count++;

		}
		
		return _models;
	}
	
	private static int calculateStartPoint(ForecastHolder forecast, int colCount) { 
		long numPoints = forecast.getNumPoints();
		int  _startPoint = ((int) numPoints - colCount);
		return _startPoint;
	}
	
	private static int calculateColCount(ForecastHolder forecast, int leadPlus, int backValueRange) { 
		forecast.getNumPoints();
		return leadPlus + backValueRange;
	}

}
