/*
 * Thin wrapper over a ForecastingProjectHolder that the dialog uses to read and write the startup
 * and shutdown code. Each method passes straight to the holder and lets
 * ForecastingProjectException propagate to the caller.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.displayManager;

import com.ralnoro.analytics.forecasting.client.api.project.ForecastingProjectException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastingProjectHolder;

public class StartupShutDownModel {
    
    private ForecastingProjectHolder  projectHolder;
    
    public StartupShutDownModel(ForecastingProjectHolder projectHolder){
        this.projectHolder = projectHolder;
    }
    
    public void setSartupSASCode(String startSASCode) throws ForecastingProjectException{
        this.projectHolder.setStartupSASCode(startSASCode);
    }

    /**
     * applyImmediately is passed through unchanged; the dialog supplies its checkbox state here.
     */
    public void setShutDownSASCode(String exitSASCode, boolean applyImmediately) throws ForecastingProjectException{
        this.projectHolder.setShutDownSASCode(exitSASCode, applyImmediately);
    }
    
    public String getStartupSASCode() throws ForecastingProjectException{
        return this.projectHolder.getStartupSASCode();
    }
    
    public String getShutDownSASCode() throws ForecastingProjectException{
        return this.projectHolder.getShutDownSASCode();
    }
}
