/*
 * Supplies ten fixed rows of series statistics: localized row names in column 0 and string values
 * in column 1. setUnit swaps the holder and fires a data change, while setTimeIdFormat only stores
 * the format used to display the start and end rows. Values are read from the holder on each
 * getValueAt call and come back blank when there is no holder, no statistics, or a getter throws.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.seriesproperties;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.text.SASFormat;

import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

class PropertyTableModel
	extends AbstractTableModel
{
	private static ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.seriesproperties.resources");

	/**
	 * Row indices into rowNames; their values must match that array's order, and FIRST_ROW and
	 * LAST_ROW bound the range 0 to 9.
	 */
	private static final int FIRST_ROW 		= 0;
	private static final int START_DATE_ROW = 0;
	private static final int END_DATE_ROW	= 1;
	private static final int N_OBS_ROW		= 2;
	private static final int N_MISS_ROW		= 3;
	private static final int N_ROW			= 4;
	private static final int S_OV_ROW		= 5;
	private static final int MEAN_ROW 		= 6;
	private static final int STD_DEV_ROW 	= 7;
	private static final int MINIMUM_ROW	= 8;
	private static final int MAXIMUM_ROW	= 9;
	private static final int LAST_ROW 		= 9;

	/**
	 * Labels are loaded once, when the class is initialized.
	 */
	private static final String[] columnNames = {rb.getString("PropertyTableModel.propColumn.columnName.txt"),
													 														 rb.getString("PropertyTableModel.valueColumn.columnName.txt")};
	private static final String[] rowNames = {rb.getString("PropertyTableModel.row.startDate.txt"),
													 									 rb.getString("PropertyTableModel.row.endDate.txt"),
													 									 rb.getString("PropertyTableModel.row.noOfValues.txt"),
													 									 rb.getString("PropertyTableModel.row.noOfMissingValues.txt"),
													 									 rb.getString("PropertyTableModel.row.noOfNonMissingValues.txt"),
													 									 rb.getString("PropertyTableModel.row.sumOfValues.txt"),
													 									 rb.getString("PropertyTableModel.row.mean.txt"),
													 									 rb.getString("PropertyTableModel.row.standardDeviation.txt"),
													 									 rb.getString("PropertyTableModel.row.minimum.txt"),
													 									 rb.getString("PropertyTableModel.row.maximum.txt")};
	private	ForecastableUnitHolder _unitHolder = null;
	private SASFormat _format = null;

	public PropertyTableModel()
	{
	}

	public void setUnit(ForecastableUnitHolder unitHolder)
	{
		_unitHolder = unitHolder;
		fireTableDataChanged();
	}

	void setTimeIdFormat(SASFormat format)
	{
		// No change event is fired here, so cells already shown keep their old text until the next
		// data change.
		_format = format;
	}

	public String getColumnName(int columnIndex)
	{
		return columnNames[columnIndex];
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

	public int getRowCount()
	{
		return rowNames.length;
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		if (columnIndex == 0)
		{
			return rowNames[rowIndex];
		}
		else
		{
			try
			{
				// Any row with no holder or no statistics shows an empty string.
				if (_unitHolder == null || _unitHolder.getDescriptiveStatistics() == null) 
				{
					return "";
				}

				// Each case returns from the method; rows that match no case fall through to the
				// blank value at the end.
				switch(rowIndex)
				{
					case S_OV_ROW:		return (String.valueOf(_unitHolder.getSumOfValue()));
					case MEAN_ROW: 		return (String.valueOf(_unitHolder.getMean()));		
					case MINIMUM_ROW: 	return (String.valueOf(_unitHolder.getMin()));
					case MAXIMUM_ROW: 	return (String.valueOf(_unitHolder.getMax()));
					case STD_DEV_ROW: 	return (String.valueOf(_unitHolder.getStdDev()));
					case N_OBS_ROW: 	return (String.valueOf(_unitHolder.getNObs()));
					case N_MISS_ROW: 	return (String.valueOf(_unitHolder.getNMiss()));
					case N_ROW: 		return (String.valueOf(_unitHolder.getN()));
					case START_DATE_ROW: 	
						// Without a format, the raw numeric start value is shown; with one, it is
						// boxed as a Double and formatted as a date.
						if (_format == null) 
						{
							return (String.valueOf(_unitHolder.getStart()));
						}
						else 
						{
							return (_format.format(new Double(_unitHolder.getStart())).toString());								
						}
					case END_DATE_ROW: 	
						if (_format == null) 
						{
							return (String.valueOf(_unitHolder.getEnd()));
						}
						else 
						{
							return (_format.format(new Double(_unitHolder.getEnd())).toString());								
						}
				}
			}
			catch (ForecastableUnitException e){
				//No op
			}
		}
		return "";
	}
}
