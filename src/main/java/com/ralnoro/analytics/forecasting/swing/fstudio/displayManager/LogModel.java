package com.ralnoro.analytics.forecasting.swing.fstudio.displayManager;

/**
 *  Defines the interface for retrieval of the SAS Log from the model
 */
public interface LogModel {
    /**
     * Get the SAS Log text from this model.
     * @return the SAS Log as a string
     */
    public String getLog();
}
