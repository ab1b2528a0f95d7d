package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.util.ResourceBundle;

/**
 * A two-column table with the lower and upper confidence limits of the forecast at each time
 * point.
 */
public class ScenarioHorizonForecastTableModel extends
		AbstractScenarioForecastTableModel {

	
    private ForecastHolder forecastHolder;
    
    private int colStartIndex;

    private static ResourceBundle rb = 
            ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models.resources");
    
    String[] columnNames = new String[2];
    /**
     * Constructor for a model to hold the confidence limits.
     * @param fHolder the forecast holder
     * @param unit the unit holder
     * @param confLimit the confidence limit value
     */
    public ScenarioHorizonForecastTableModel(ForecastHolder fHolder, ForecastableUnitHolder unit, int confLimit) {
        
        
            // The titles join the label, the limit and the percentage text. For example, the lower
            // label with 95 followed by the percentage suffix.
            columnNames[0] = 
                rb.getString("ConfidenceLimitsModel.lower.txt") + confLimit +
                rb.getString("ConfidenceLimitsModel.confLimitPercentage.txt");

            columnNames[1] =
                rb.getString("ConfidenceLimitsModel.upper.txt") + confLimit + 
                rb.getString("ConfidenceLimitsModel.confLimitPercentage.txt");

        forecastHolder = fHolder;
        try {
        	   	
            // When back is 0 the single-step start is used, otherwise the multi-step one. If the
            // lookup throws, colStartIndex stays 0 and every row is read.
            colStartIndex =(unit.getBack() == 0) ? unit.getHorizonStartIndex() : unit.getMultiStepHorizonStartIndex();
		} catch (ForecastableUnitException e) {
			
			e.printStackTrace();
		} catch (ForecastingException e) {
			e.printStackTrace();
		}
        
    }

    /** 
     * Fetches the value of a given cell.
     * @param row row of the cell to fetch the value for
     * @param col column of the cell to fetch the value for
     */
    public double getPrimitiveValueAt(int row, int col) {
        double value = Double.NaN;

        try {

        	// Rows before the horizon start stay NaN. From there on, the bounds are read at the
        	// absolute row with no offset.
        	if(row >= colStartIndex) {
        		// Column 0 gives the lower limit, and any other column gives the upper limit.
        		if (col == 0) {

        			value= forecastHolder.getLower(row);

        		} else {

        			value = forecastHolder.getUpper(row);
        		}
        	}
        	
        	
        } 
        catch (ForecastingException e) {
        }

        // Lookup failures are ignored and leave NaN.
        return value;
    }

    /** Returns the number of columns in this model. */
    public int getColumnCount() {
        return 2;
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }
    
    public int getRowCount() {

    	 return (int) forecastHolder.getNumPoints();
    }

	public Object getValueAt(int rowIndex, int columnIndex) {

        return getPrimitiveValueAt(rowIndex, columnIndex);
    }

	public void setForecastAndUnit(ForecastHolder[] forecast, ForecastableUnitHolder unitHolder) {
		
		// Only the first holder is used.
		forecastHolder=forecast[0];
        
        try {
        	colStartIndex =(unitHolder.getBack() == 0) ?  unitHolder.getHorizonStartIndex() :unitHolder.getMultiStepHorizonStartIndex();
		} catch (ForecastableUnitException e) {
				e.printStackTrace();
		} catch (ForecastingException e) {
				e.printStackTrace();
		}
        
    }


}
