package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.util.ResourceBundle;

/**
 * A one-column table with the actual value at each time point of the forecast holder.
 */
public class ScenarioHistoricDataTableModel extends
		AbstractScenarioForecastTableModel {

	
    private ForecastHolder forecastHolder;
    
    private static ResourceBundle rb = 
            ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models.resources");
    
    /**
     * Constructor for a model to hold the scatter plot custom element model.
     * @param fHolder the forecast holder
     */    
    public ScenarioHistoricDataTableModel(ForecastHolder fHolder) {
        
        forecastHolder = fHolder;
    }

    /** 
     * Fetches the value of a given cell.
     * @param row row of the cell to fetch the value for
     * @param col column of the cell to fetch the value for
     */
    public double getPrimitiveValueAt(int row, int col) {
        double val = Double.NaN;
        
       	try {
       		
			// The row is used as the point index directly, with no horizon offset. A failed lookup
			// leaves NaN.
			val = forecastHolder.getActual(row);
			
		} catch (ForecastPointException e) {

			e.printStackTrace();
			
		}
        
        
        return val;	
    }

    /** Returns the number of columns in this model. */
    public int getColumnCount() {
        return 1;
    }

    public String getColumnName(int column) {
        return rb.getString("ScenarioScatterElementModel.historicData.colName.txt");
    }
    
    public int getRowCount() {

    	 // The holder must be set before the table is queried, because the row count is read from
    	 // it.
    	 return (int) forecastHolder.getNumPoints();
    }
    


	public Object getValueAt(int rowIndex, int columnIndex) {

        return getPrimitiveValueAt(rowIndex, columnIndex);
    }


	public void setForecastAndUnit(ForecastHolder[] forecast, ForecastableUnitHolder unitHolder) {

		// Only the first holder is used, and the unit is ignored.
		forecastHolder =forecast[0];
        
    }


}
