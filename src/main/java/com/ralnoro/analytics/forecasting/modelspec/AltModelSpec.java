/*
 * Contract for an alternative model spec that reports its model type code, its name and whether it
 * is fully specified, and renders itself as SAS text.
 */
package com.ralnoro.analytics.forecasting.modelspec;

public interface AltModelSpec {
    
    public int modelType();
    
    public boolean isFullySpecified();
    
    public String getModelName();
    
    /**
     * The three String arguments are passed through to build the returned text.
     */
    public String toSAS(String inputName, String previous, String dsOptions);
    
}
