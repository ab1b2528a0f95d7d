/*
 * Forecasting exception for repository failures, with constructors for a message, message key and
 * arguments with or without a cause, for a bare cause, and with no arguments.
 */
package com.ralnoro.analytics.forecasting.modelspec;

import com.ralnoro.analytics.forecasting.ForecastingException;

public class ModelsRepositoryException extends ForecastingException {
    
    public ModelsRepositoryException( String msg,int messageKey, String[] messageArgs, Throwable t ) {
        super(msg,messageKey,messageArgs,t);
    }
    
    public ModelsRepositoryException( Throwable t ) {
        super(t);
    }
    
    public ModelsRepositoryException( String msg, int messageKey, String[] messageArgs ) {
        super(msg,messageKey,messageArgs);
    }
    
    public ModelsRepositoryException() {
        super();
    }
}
