/*
 * Contract that maps a metadata name to the String variable mapping bound to it.
 */
package com.ralnoro.analytics.forecasting.modelspec;


public interface ModelMetaDataBinding {
  
    public String getVariableMapping(String metadataName);
}
