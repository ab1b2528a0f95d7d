/*
 * Presents several fitted models as a Swing table in which column 0 holds time ID values, column 1
 * holds actual values and each later column holds one model's predictions, row by row. The
 * constructor reads the time ID column name and the date-time format from the project's data
 * specification. setFittedModelHolder must be called before the table is queried, because the
 * column count, the row count and every value lookup read the arrays it fills. The row count and
 * the first two columns come from the statistical forecast of the model stored in column 2, so all
 * models are read by the same row index. Values that cannot be read come back as NaN floats.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels;

import com.ralnoro.analytics.forecasting.client.api.Forecast;
import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DataSpecificationHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.FittedModelHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;
import com.ralnoro.text.SASFormat;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * This is the data model for the compare model specification chart. The
 * fitted models to be plotted are supplied through setFittedModelHolder, and
 * the statistical forecast of the first fitted model provides the time ids and
 * the actual data plotted in the chart.
 * 
 */
public class ModelSpecificationPlotModel extends AbstractTableModel {
	/**
	 * These column indexes come before the model columns, and the model arrays leave these two
	 * slots empty so a table column index can index the arrays directly.
	 */
	public static final int TIME_ID_COLUMN = 0;
	public static final int ACTUAL_DATA_COLUMN = 1;
	private String[] modelNames;
	private FittedModelHolder[] fittedModels;
	private String timeIdName;
	private SASFormat dateTimeFormat = null;
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelslist.comparemodels.resources");

	public ModelSpecificationPlotModel(ForecastableUnitHolder unitHolder,
			ForecastingProjectHolder projholder) {
		DataSpecificationHolder dataspecHolder;
		// If the data specification cannot be read, the exception is printed and both the column
		// name and the format stay null.
		try {
			dataspecHolder = projholder.getDataSpecificationHolder();
			this.timeIdName = dataspecHolder.getTimeID().getVariableMetaData()
					.getName();
			this.dateTimeFormat = dataspecHolder.getDateTimeFormat();
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every column, including the time ID, is reported as Float, which matches the Float values
	 * that getValueAt returns.
	 */
	public Class getColumnClass(int columnIndex) {
		return Float.class;
	}

	public void setFittedModelHolder(FittedModelHolder[] fModels,
			String[] mNames) {
		// Add 2 to account for the time id and actual data columns
		fittedModels = new FittedModelHolder[fModels.length + 2];
		// Each entry is shifted by two, so for three models the arrays have length five and the
		// models sit at indexes 2, 3 and 4.
		for (int i = 0, j = 2; i < fModels.length; i++, j++) {
			this.fittedModels[j] = fModels[i];
		}
		modelNames = new String[mNames.length + 2];
		for (int i = 0, j = 2; i < mNames.length; i++, j++) {
			modelNames[j] = mNames[i];
		}
	}

	public int getColumnCount() {
		// The count is the two reserved columns plus one per model name, so it follows the names
		// array rather than the models array.
		return modelNames.length;
	}

	public String getColumnName(int column) {
		String name = "";
		if (column < 0) {
			return null;
		} else if (column == TIME_ID_COLUMN) {
			name = this.timeIdName;
		} else if (column == ACTUAL_DATA_COLUMN) {
			name = rb.getString("ModelSpecificationPlotModel.actualdata.xcoordname.txt");
												
		}
		else{
			name =  modelNames[column];
		}
		return name;
	}

	public int getRowCount() {
		if (this.getStatisticalForecast() == null) {
			return 0;
		}
		Forecast sf = this.getStatisticalForecast();
		if (sf == null) {
			return 0;
		}
		// The forecast's point count is narrowed to int.
		return (int) sf.count();
	}

	public Object getValueAt(int row, int column) {
		if (column < 0 || row < 0) {
			return null;
		}
		else{
			if(column == TIME_ID_COLUMN){
				return getTimeId(row);
			}
			else if(column == ACTUAL_DATA_COLUMN){
				return this.getActualData(row);
			}
			// A column index of 2 or more maps straight to the model at that array index.
			Forecast forecast = fittedModels[column].getStatisticalForecast();
			return getForecastValue(row, forecast);
		}
	}

	/**
	 * This is always the first supplied model, so at least one model must have been passed to
	 * setFittedModelHolder.
	 */
	private Forecast getStatisticalForecast() {
		return fittedModels[2].getStatisticalForecast();
	}

	private Float getActualData(int index) {
		// NaN is returned when the forecast is missing or when the point lookup throws.
		double fvalue = Double.NaN;
		if (this.getStatisticalForecast() != null) {
			try {
				fvalue = this.getStatisticalForecast().getForecastPointAt(index)
						.getActual();
			} catch (ForecastPointException e) {
				e.printStackTrace();
			}
		}
		return new Float(fvalue);
	}

	private Float getTimeId(int index) {
		double timeId = Double.NaN;
		if (this.getStatisticalForecast() != null) {
			try {
				timeId = this.getStatisticalForecast().getForecastPointAt(index)
						.getTimeIDValue();
			} catch (ForecastPointException e) {
				e.printStackTrace();
			}
		}
		return new Float(timeId);
	}
	
	private Float getForecastValue(int index, Forecast forecst) {
		double fvalue = Double.NaN;
		if (forecst != null) {
			try {
				fvalue = forecst.getForecastPointAt(index)
						.getPrediction();
			} catch (ForecastPointException e) {
				e.printStackTrace();
			}
		}
		return new Float(fvalue);
	}

}
