package com.ralnoro.analytics.forecasting.swing.fstudio.forecast;

/**
 * Plain holder for the forecast run summary. Fields stay null, 0 and 0 until set.
 */
public class ForecastSummaryData {
    
    private String lastTaskName;
    private int seriesForecasted;
    private long elapsedTime;
    
    public ForecastSummaryData(){
        
    }
    
    /**
     * Set No of series forecasted.
     * @param noOfSeries int
     */
    public void setNoOfSeriesForecasted(int noOfSeries){
        this.seriesForecasted = noOfSeries;
    }
    
    /**
     * Get No of series forecasted
     * @return int
     */
    public int getNoOfSeriesForecasted(){
        return seriesForecasted;
    }
    
    /**
     * Set elapsed time for forecast process
     * @param elapsedTime long
     */
    public void setElapsedTime(long elapsedTime){
        // ForecastSummaryWindow treats this value as milliseconds.
        this.elapsedTime = elapsedTime;
    }
    
    /**
     * Get elapsed time.
     * @return the elapsedTime
     */
    public double getElapsedTime() {
        // The stored long is widened to double on return.
        return elapsedTime;
    }
    
    /**
     * Set last recently executed task name.
     * @param taskName String
     */
    public void setLastTaskName(String taskName){
        this.lastTaskName = taskName;
    }

    /**
     * Get last recently executed task name
     * @return String
     */
    public String getLastTaskName() {
        return lastTaskName;
    }
    
    
}
