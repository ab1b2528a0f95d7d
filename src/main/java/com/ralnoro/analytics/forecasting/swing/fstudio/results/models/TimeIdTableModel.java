package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

/**
 * This is the table model used for the Time Id row. Essentially, it will show
 * the Time Ids (if horizontal), or the time id string if vertical. This model
 * simply uses the forecastable unit holder to get the time ids.
 *  
 */
public class TimeIdTableModel extends AbstractForecastTableModel {
    /**
     * Row count for this model - there is only one row
     */
	private static final int ROW_COUNT = 1;

	/**
	 * The resource bundle for this model.
	 */
	private static ResourceBundle rb = ResourceBundle
			.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.results.models.resources");

	public TimeIdTableModel() {

	}
	public TimeIdTableModel(ForecastableUnitHolder unitHolder) {
       super(unitHolder);
    }


	/**
	 * The time id row always uses model id 0.
	 */
	public int getModelID() {
		return 0;
	}

	/**
     * There is only one row.
     */
    public int getRowCount() {
        return ROW_COUNT;
    }
    

	/**
	 * Returns a list of the row header names.
	 * @return A list model holding a single empty row header
	 */
	public ListModel getRowHeaderListModel() {
		// A single empty header for the one row.
		String[] rowHeaders = new String[ROW_COUNT];
		rowHeaders[0] = ""; //$NON-NLS-1$
		DefaultListModel rowHeaderList = new DefaultListModel();
		rowHeaderList.addElement(rowHeaders[0]);
		return rowHeaderList;	
	}



	/**
	 * Returns the time id associated with a column
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {

		// Every row shows the column name as the time ID text. Without a forecast every cell is
		// "".
		if (_forecast != null)
			return getColumnName(columnIndex);
		else
			return ""; //$NON-NLS-1$
	}
	
		/**
		 * The time ids are taken from the forecast. Return
		 * NaN if _forecast is null.
		 * @see com.ralnoro.analytics.forecasting.swing.fstudio.results.models.AbstractForecastTableModel#getPrimitiveValueAt(int, int)
		 */
		public double getPrimitiveValueAt(int row, int col) {
			// NaN when there is no forecast or the time ID lookup for that column fails. The row
			// argument is ignored.
			double timeId = Double.NaN;
			if(_forecast!=null) {
				try {
					timeId = _forecast.getTimeId(col);
				} catch(ForecastPointException ex) {
					// do nothing.
				}
			}
			return timeId;
		}

}
