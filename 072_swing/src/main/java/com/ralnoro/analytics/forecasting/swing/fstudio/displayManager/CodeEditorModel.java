package com.ralnoro.analytics.forecasting.swing.fstudio.displayManager;

import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;

/**
 * DisplayManagerModel refreshes the log, the output and the error flag inside executeSASCode, so
 * hasErrors describes only the latest successful run.
 */
public interface CodeEditorModel {	
    /**
     * Execute the specified SAS code accessed on this model's SAS server
     *  
     * @param code SAS code in string form. The code may contain multiple SAS code segments
     * 
     * @throws ForecastingProjectException for any problems discovered while executing the code 
     * on this model's forecasting server. 
     */
    public void executeSASCode(String code) throws ForecastingProjectException;
    
    /**
     * Determine if the model's representation of a SAS Log contains errors 
     * @return true if the SAS code has errors, otherwise false.
     */
    public boolean hasErrors();
}
