/*
 * Supplies a one-row table of the unit's actual values. Each column holds the forecast's actual at
 * that column index, or NaN when no forecast is set or the point lookup fails.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.ForecastPointException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/**
 * Represents the Series Data Model 
 *
 */
public class SeriesDataTableModel extends AbstractForecastTableModel 
{
	
	/**
	 * Number of rows for the table
	 */
	private final static int ROW_COUNT = 1;

	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");

	/**
	 * Creates a {@code SeriesDataTableModel}
	 */
	public SeriesDataTableModel()
	{	
	}

	/**
	 * Creates a {@code SeriesDataTableModel}.
	 * @param unitHolder a {@code ForecastableUnitHolder} object
	 */
	public SeriesDataTableModel(ForecastableUnitHolder unitHolder)
	{
		super(unitHolder);
	}

	/**
	 * Returns the model ID
	 * @return the model ID
	 */
	public int getModelID()
	{
		// ID 1 is mapped in ScatterElementModelHelper to a scatter element with one Y role and the
		// series data label.
		return 1;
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
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		// Boxes the primitive value so the table can show it.
		double d = getPrimitiveValueAt(rowIndex, columnIndex);
		return new Double(d);
	}

	/**
	 *  {@inheritDoc}
	 * 
	 */
	public double getPrimitiveValueAt(int row, int col)
	{		
		double d = Double.NaN;
		if (_forecast!=null)
		{
			try
			{
				// The row index is ignored because the table has only one row; a
				// ForecastPointException leaves the value as NaN.
				d = _forecast.getActual(col);
			}
			catch (ForecastPointException ex)
			{
			}
		}
		return d;
	}
	
	/**
	 *  {@inheritDoc}
	 * 
	 */
	public ListModel getRowHeaderListModel()
	{
		String[] rowHeaders = new String[ROW_COUNT];
		// Uses the same bundle key that ScatterElementModelHelper uses as the display name for
		// model 1.
		rowHeaders[0] = rb.getString("SeriesData.lable.txt");
		if (rowHeaders[0] == null || rowHeaders[0].trim().compareToIgnoreCase("") == 0)
		{
			rowHeaders[0] = rb.getString("SeriesData.lable.txt");
		}
		DefaultListModel rowHeaderList = new DefaultListModel();
		{
			rowHeaderList.addElement(rowHeaders[0]);
		}
		return rowHeaderList;
	}
}
