/*
 * Implements the code, log and output models on top of one project holder, caching the log text,
 * output text and error flag from the latest run.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.displayManager;

import com.ralnoro.analytics.forecasting.SASLog;
import com.ralnoro.analytics.forecasting.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

public class DisplayManagerModel implements CodeEditorModel, LogModel, OutputModel  {
    private ForecastingProjectHolder projectHolder;
    private String sasLogText;
    private String sasOutputText;
    private boolean hasErrors;
    
    public DisplayManagerModel(ForecastingProjectHolder projectHolder) {
        this.projectHolder = projectHolder;
    }
    
    public boolean hasErrors() { return hasErrors; }
    
    public void executeSASCode(String code) throws ForecastingProjectException {
        // If execution throws, the fields below are not updated and keep the previous run's
        // results, or null and false before any run.
        projectHolder.executeSASCode(code);
        
        SASLog log = projectHolder.getSASLog();
        sasLogText = log.getLogText();
        sasOutputText = projectHolder.getSASOutput().getLogText();
        hasErrors = log.containsErrors();
    }
    
    public String getOutput() { return sasOutputText; }
    public String getLog()    { return sasLogText;    }
}
