package com.ralnoro.analytics.forecasting.swing.fstudio.displayManager;

/**
 *  Defines the interface for retrieval of the SAS Output from the model
 */
public interface OutputModel {
    /**
     * Get the SAS Output text from this model.
     * @return the SAS Output as a string
     */
    public String getOutput();
}
