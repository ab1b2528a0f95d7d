/*
 * Presents a fitted model's statistical forecast as a seven-column table for charting: time ID,
 * actual, prediction, override, lower and upper limit, and a formatted time ID. Each row is one
 * forecast point, and the row count is zero while there is no fitted model or forecast.
 * setFittedModel caches the forecast and fires a data change so listeners re-read, and getValueAt
 * dispatches by column to helpers that return NaN as a Float when no forecast is cached or a point
 * lookup fails. Override values come from the unit holder's override holder rather than from the
 * forecast.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.modelspec;

import com.ralnoro.analytics.forecasting.client.api.FittedModel;
import com.ralnoro.analytics.forecasting.client.api.Forecast;
import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.modelspecs.ModelSpecification;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.StatisticalOverrideHolder;
import com.ralnoro.text.SASDateTimeFormat;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

public class ModelSpecificationPlotModel extends AbstractTableModel
{
	/**
	 * TIME_ID and FIRST share index 0, FORMATTED_TIME_ID and LAST share index 6, giving seven
	 * columns that match both static arrays.
	 */
	public final static int FIRST_COLUMN = 0;
	public final static int TIME_ID_COLUMN = 0;
	public final static int ACTUAL_VAL_COLUMN = 1;
	public final static int FORECAST_VAL_COLUMN = 2;
	public final static int OVERRIDE_VAL_COLUMN = 3;
	public final static int LOWER_CONF_COLUMN = 4;
	public final static int UPPER_CONF_COLUMN = 5;
	public final static int FORMATTED_TIME_ID_COLUMN = 6;
	public final static int LAST_COLUMN = 6;

	/**
	 * Headers load once per class from the localized bundle; a missing key throws during static
	 * initialization, so the class cannot load.
	 */
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.modelspec.resources");
	private static String[] columnNames = new String[7];
	private static Class[] columnClass = new Class[7];

	private ForecastableUnitHolder unitHolder;
	private ModelSpecification modelSpec;
	private FittedModel fittedModel;
	private Forecast statisticalForecast;
	private String timeIdName;
	private int endOfSeries;

	static
	{
		columnNames[TIME_ID_COLUMN] = rb.getString("ModelSpecificationPlotModel.timeID.txt");
		columnNames[ACTUAL_VAL_COLUMN] = rb.getString("ModelSpecificationPlotModel.actual.txt");
		columnNames[FORECAST_VAL_COLUMN] = rb.getString("ModelSpecificationPlotModel.forecast.txt");
		columnNames[OVERRIDE_VAL_COLUMN] = rb.getString("ModelSpecificationPlotModel.override.txt");
		columnNames[LOWER_CONF_COLUMN] = rb.getString("ModelSpecificationPlotModel.lower.txt");
		columnNames[UPPER_CONF_COLUMN] = rb.getString("ModelSpecificationPlotModel.upper.txt");
		columnNames[FORMATTED_TIME_ID_COLUMN] = rb.getString("ModelSpecificationPlotModel.fmtTimeId.txt");

		// Each numeric column reports Float, matching the Float objects getValueAt builds; only
		// the formatted time ID is a String.
		columnClass[TIME_ID_COLUMN] = Float.class;
		columnClass[ACTUAL_VAL_COLUMN] = Float.class;
		columnClass[FORECAST_VAL_COLUMN] = Float.class;
		columnClass[OVERRIDE_VAL_COLUMN] = Float.class;
		columnClass[LOWER_CONF_COLUMN] = Float.class;
		columnClass[UPPER_CONF_COLUMN] = Float.class;
		columnClass[FORMATTED_TIME_ID_COLUMN] = String.class;
	}

	public ModelSpecificationPlotModel(ForecastableUnitHolder unitHolder)
	{
		this.unitHolder = unitHolder;
	}

	/**
	 * No bounds check: an index outside 0 to 6 throws ArrayIndexOutOfBoundsException.
	 */
	public Class getColumnClass(int columnIndex)
	{
		return columnClass[columnIndex];
	}

	public void setModelSpecification(ModelSpecification modelSpec)
	{
		this.modelSpec = modelSpec;
	}

	public void setFittedModel(FittedModel model)
	{
		fittedModel = model;

		// The forecast is cached once here for the cell helpers; a null model clears it, so every
		// helper falls back to NaN.
		if (model != null)
		{
			statisticalForecast = fittedModel.getStatisticalForecast();
		}
		else
		{
			statisticalForecast = null;
		}

		// Listeners, such as a chart with data listening on, re-read the row count and cells after
		// this event.
		fireTableDataChanged();
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

	public String getColumnName(int column)
	{
		// The time ID column takes its name from timeIdName when set, else from the resource bundle.
		return column == TIME_ID_COLUMN && timeIdName != null ? timeIdName : columnNames[column];
	}

	/**
	 * Reads the forecast through the fitted model rather than the cached field and casts its count
	 * to int; a forecast of 36 points gives 36 rows.
	 */
	public int getRowCount()
	{
		int rc = 0;

		if (getFittedModel() == null)
			return 0;

		Forecast sf = getFittedModel().getStatisticalForecast();

		if (sf == null)
		{
			return 0;
		}
		else
		{
			rc = (int) sf.count();
		}

		return rc;
	}

	/**
	 * Dispatches by column index; an index with no case leaves rc null.
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Object rc = null;

		switch (columnIndex)
		{
			case TIME_ID_COLUMN:
			{
				rc = getTimeId(rowIndex);
				break;
			}

			case ACTUAL_VAL_COLUMN:
			{
				rc = getActual(rowIndex);
				break;
			}

			case FORECAST_VAL_COLUMN:
			{
				rc = getForecastValue(rowIndex);
				break;
			}

			case OVERRIDE_VAL_COLUMN:
			{
				// The break sits inside the try, so only a successful read leaves the switch.
				try
				{
					rc = getOverrideValue(rowIndex);
					break;
				}
				catch (ForecastingException e)
				{
					e.printStackTrace();
				}
				// On failure, the lower confidence value is returned instead
			}

			case LOWER_CONF_COLUMN:
			{
				// With the reference index at -1, every row passes this test, for example row 0
				// since 0 >= -1.
				if (rowIndex >= getReferenceDateOfSeries())
				{
					rc = getLowerConfValue(rowIndex);
				}
				else
				{
					rc = new Float(Double.NaN);
				}
				break;
			}

			case UPPER_CONF_COLUMN:
			{
				if (rowIndex >= getReferenceDateOfSeries())
				{
					rc = getUpperConfValue(rowIndex);
				}
				else
				{
					rc = new Float(Double.NaN);
				}
				break;
			}

			case FORMATTED_TIME_ID_COLUMN:
			{
				double timeId = getTimeId(rowIndex).doubleValue();
				SASDateTimeFormat format = null;
				rc = format.format(timeId).toString();
				break;
			}

			default:
				break;
		}
		return rc;
	}

	private FittedModel getFittedModel()
	{
		return fittedModel;
	}

	private Forecast getStatisticalForecast()
	{
		return statisticalForecast;
	}

	private ForecastableUnitHolder getUnitHolder()
	{
		return unitHolder;
	}

	public int getEndOfSeries()
	{
		return endOfSeries;
	}

	public int getReferenceDateOfSeries()
	{
		// Always -1, so confidence limits are shown for every row
		int ref = -1;

		return ref;
	}

	/**
	 * Each point helper has the same shape: NaN unless a forecast is cached, otherwise that field
	 * of the point at the index, with a ForecastPointException printed and NaN kept. Narrowing to
	 * Float drops precision; 1234567891.0 becomes 1234567936.
	 */
	private Float getTimeId(int index)
	{
		double timeId = Double.NaN;

		if (getStatisticalForecast() != null)
		{
			try
			{
				timeId = getStatisticalForecast().getForecastPointAt(index).getTimeIDValue();
			}
			catch (ForecastPointException e)
			{
				e.printStackTrace();
			}
		}

		return new Float(timeId);
	}

	private Float getActual(int index)
	{
		double actualValue = Double.NaN;

		if (getStatisticalForecast() != null)
		{
			try
			{
				actualValue = getStatisticalForecast().getForecastPointAt(index).getActual();
			}
			catch (ForecastPointException e)
			{
				e.printStackTrace();
			}
		}

		return new Float(actualValue);
	}

	private Float getForecastValue(int index)
	{
		double fvalue = Double.NaN;

		if (getStatisticalForecast() != null)
		{
			try
			{
				fvalue = getStatisticalForecast().getForecastPointAt(index).getPrediction();
			}
			catch (ForecastPointException e)
			{
				e.printStackTrace();
			}
		}

		return new Float(fvalue);
	}

	/**
	 * Gives an override only for points the unit holder counts as predictions, otherwise NaN.
	 * Point and unit exceptions are printed here; any other ForecastingException from the holder
	 * reaches getValueAt.
	 */
	private Float getOverrideValue(int index) throws ForecastingException
	{
		double ovrvalue = Double.NaN;

		if (getStatisticalForecast() != null)
		{
			try
			{
				if (getUnitHolder().isPointInPrediction(index))
				{
					StatisticalOverrideHolder soHolder = getUnitHolder().getStatisticalOverrideHolder();
					if (!Double.isNaN(soHolder.getOverrideValue(index)))
					{
						ovrvalue = soHolder.getOverrideValue(index);
					}
				}
			}
			catch (ForecastPointException e)
			{
				e.printStackTrace();
			}
			catch (ForecastableUnitException e)
			{
				e.printStackTrace();
			}
		}

		return new Float(ovrvalue);
	}

	/**
	 * Follows the same pattern as getActual, reading the point's lower limit.
	 */
	private Float getLowerConfValue(int index)
	{
		double confvalue = Double.NaN;

		if (getStatisticalForecast() != null)
		{
			try
			{
				confvalue = getStatisticalForecast().getForecastPointAt(index).getLower();
			}
			catch (ForecastPointException e)
			{
				e.printStackTrace();
			}
		}

		return new Float(confvalue);
	}

	/**
	 * Same pattern again, reading the point's upper limit.
	 */
	private Float getUpperConfValue(int index)
	{
		double confvalue = Double.NaN;

		if (getStatisticalForecast() != null)
		{
			try
			{
				confvalue = getStatisticalForecast().getForecastPointAt(index).getUpper();
			}
			catch (ForecastPointException e)
			{
				e.printStackTrace();
			}
		}

		return new Float(confvalue);
	}
}
