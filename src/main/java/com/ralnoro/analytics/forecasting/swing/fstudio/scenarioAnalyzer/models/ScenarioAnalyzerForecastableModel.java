package com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;

import java.util.ResourceBundle;

public class ScenarioAnalyzerForecastableModel extends AbstractScenarioForecastTableModel {
	
    private ForecastHolder scenarioForecastHolder;    
    private ForecastHolder statisticalForecastHolder;
    private int horizonStartIndex;
    
    private static ResourceBundle rb =
            ResourceBundle.getBundle("com.ralnoro.analytics.forecasting.swing.fstudio.scenarioAnalyzer.models.resources");
    
    /**
     * Constructor for a model to hold the ScenarioForecastHolder.
     * @param statisticalFHolder the statistical forecast holder
     * @param scenarioFHolder the scenario forecast holder
     * @param unit the unit holder
     */    
    public ScenarioAnalyzerForecastableModel(ForecastHolder statisticalFHolder, ForecastHolder scenarioFHolder, 
    		ForecastableUnitHolder unit) {

    	statisticalForecastHolder= statisticalFHolder;
        scenarioForecastHolder = scenarioFHolder;
        
        try {
        	// When back is 0 the single-step horizon start is used, otherwise the multi-step one.
        	// If either call throws, no row shows a scenario value.
        	horizonStartIndex = (unit.getBack() == 0) ? unit.getHorizonStartIndex() : unit.getMultiStepHorizonStartIndex();
    		
		} catch (ForecastingException e) {
			e.printStackTrace();
			horizonStartIndex = Integer.MAX_VALUE;
		}
    }

    /** 
     * Fetches the value of a given cell.
     * @param row row of the cell to fetch the value for
     * @param col column of the cell to fetch the value for
     */
    public double getPrimitiveValueAt(int row, int col) {
        double d = Double.NaN;
        try {
            // Table rows are absolute time points, but the scenario forecast holds only the
            // horizon. With a start of 100, row 103 reads point 3. Rows before the start stay NaN.
            if(scenarioForecastHolder != null && row >= horizonStartIndex) {
                d = scenarioForecastHolder.getForecast(row - horizonStartIndex);
            }
        } catch (ForecastingException ex) {
            ex.printStackTrace();
        }
        return d;
    }

    /** Returns the number of columns in this model. */
    public int getColumnCount() {
        return 1;
    }

    public String getColumnName(int column) {
        return rb.getString("ScenarioScatterElementModel.scenarioForecast.colName.txt");
    }
    
    public int getRowCount() {

    	 // The row count comes from the statistical holder, so the table covers history plus
    	 // horizon, not just the scenario points.
    	 return (int) statisticalForecastHolder.getNumPoints();
    }
    
    public Object getValueAt(int rowIndex, int columnIndex) {

        return getPrimitiveValueAt(rowIndex, columnIndex);
    }
    
	public void setForecastAndUnit(ForecastHolder[] fHolders, ForecastableUnitHolder unitHolder) {
		// The array must hold at least two entries: index 0 is the statistical forecast and index
		// 1 is the scenario forecast.
		statisticalForecastHolder= fHolders[0];
		scenarioForecastHolder = fHolders[1];
        
        try {
               	 horizonStartIndex = (unitHolder.getBack() == 0) ? unitHolder.getHorizonStartIndex() : unitHolder.getMultiStepHorizonStartIndex();
			} catch (ForecastingException e) {
				e.printStackTrace();
				horizonStartIndex = Integer.MAX_VALUE;
			}
    }

}
