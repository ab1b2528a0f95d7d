/*
 * Forecasting exception for model spec errors, carrying a message, an integer message key and
 * argument strings, with an optional cause. It can also wrap a Throwable alone.
 */
package com.ralnoro.analytics.forecasting.modelspec;

import com.ralnoro.analytics.forecasting.ForecastingException;

public class ModelSpecException extends ForecastingException {
    
    public ModelSpecException(java.lang.String string, int messageKey, java.lang.String[] messageArgs, java.lang.Exception exception) {
        super(string, messageKey, messageArgs, exception);
    }
    
    public ModelSpecException(java.lang.String string, int messageKey, java.lang.String[] messageArgs) {
        super(string, messageKey, messageArgs);
    }
    
    public ModelSpecException(java.lang.Throwable throwable) {
        super(throwable);
    }
}
