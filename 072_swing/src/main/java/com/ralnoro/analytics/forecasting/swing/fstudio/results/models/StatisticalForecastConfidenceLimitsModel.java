package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/**
 * Represents the Baseline Forecast Confidence Limits Model 
 */
public class StatisticalForecastConfidenceLimitsModel extends AbstractForecastTableModel 
{

	/**
	 * Number of rows for the table
	 */
	private final static int ROW_COUNT = 2;
	/**
	 * Defaults to 95. The level appears only in the row headers and does not change the values
	 * returned.
	 */
	int confLimitValue = 95;

	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");

	private int horizonStartIndex;
	private int multiStepHorizonStartIndex;

	/**
	 * Creates a {@code StatisticalForecastConfidenceLimitsModel}.
	 */	
	public StatisticalForecastConfidenceLimitsModel()
	{
	}

	/**
	 * Creates a {@code StatisticalForecastConfidenceLimitsModel} with a given confidence limit value.
	 * @param confValue the confidence limit value.
	 */
	public StatisticalForecastConfidenceLimitsModel(int confValue)
	{
		confLimitValue = confValue;	 
	}

	/**
	 * Creates a {@code StatisticalForecastConfidenceLimitsModel} 
	 * @param unitHolder the holder for the forecastable unit
	 * @param confValue the confidence limit value.
	 */
	public StatisticalForecastConfidenceLimitsModel(ForecastableUnitHolder unitHolder, int confValue)
	{
		super(unitHolder);
		confLimitValue = confValue;	 
	}

	/**
	 *  {@inheritDoc}
	 * 
	 */
	protected void updateData()
	{
		// The start indices are read after the base refresh. On ForecastingException they keep
		// their earlier values, which start at 0.
		super.updateData();
		try
		{
			horizonStartIndex = _unit.getHorizonStartIndex();
			multiStepHorizonStartIndex = _unit.getMultiStepHorizonStartIndex();
		}
		catch (ForecastingException ex)
		{
		}
	}

	/**
	 * Returns the model ID
	 * @return the model ID
	 */
	public int getModelID()
	{
		// ID 3 maps to a band element with lower and upper Y roles in ScatterElementModelHelper.
		return 3;
	}

	/**
	 * Set the confidence limit value
	 * @param value the confidence limit value
	 */
	public void setConfidenceLimitValue(int value)
	{
		confLimitValue = value;
	}

	/**
	 *  {@inheritDoc}
	 * 
	 */
	public int getRowCount()
	{
		return ROW_COUNT;
	}

	/**
	 *  {@inheritDoc}
	 * 
	 */
	public ListModel getRowHeaderListModel()
	{
		String[] rowHeaders = new String[ROW_COUNT];
		// Each header is a label followed by the level and the percentage text. With level 95, for
		// example, the text reads lower label + "95" + percentage text.
		rowHeaders[0] = rb.getString("StatisticalForecastConfidenceLimitsModel.lower.txt") + confLimitValue + rb.getString(
			"StatisticalForecastConfidenceLimitsModel.confLimitPercentage.txt");
		rowHeaders[1] = rb.getString("StatisticalForecastConfidenceLimitsModel.upper.txt") + confLimitValue + rb.getString(
			"StatisticalForecastConfidenceLimitsModel.confLimitPercentage.txt");
		DefaultListModel rowHeaderList = new DefaultListModel();
		{
			rowHeaderList.addElement(rowHeaders[0]);
			rowHeaderList.addElement(rowHeaders[1]);
		}
		return rowHeaderList;
	}

	/**
	 *  {@inheritDoc}
	 * 
	 */
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		double d = getPrimitiveValueAt(rowIndex, columnIndex);
		return new Double(d);
	}

	/**
	 *  {@inheritDoc}
	 * 
	 */
	public double getPrimitiveValueAt(int row, int col)
	{
		double value = Double.NaN;
		try
		{
			// When back is 0, limits start at horizonStartIndex; otherwise they start at
			// multiStepHorizonStartIndex. Earlier columns stay NaN. Row 0 returns the lower limit
			// and row 1 the upper.
			int colStartIndex = _unit.getBack() == 0 ? horizonStartIndex : multiStepHorizonStartIndex;
			if (col >= colStartIndex)
			{
				if (row == 0)
					value = _forecast.getLower(col);
				else
					value = _forecast.getUpper(col);
			}
		}
		catch (ForecastingException e)
		{
		}
		return value;
	}
}
