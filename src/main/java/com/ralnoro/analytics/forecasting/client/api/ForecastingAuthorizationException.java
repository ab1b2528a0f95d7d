/*
 * Builds authorization failures through three factory methods, since the constructor is private;
 * each passes a message, a numeric message key and optional message arguments to
 * ForecastingException.
 */
package com.ralnoro.analytics.forecasting.client.api;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.timeseries.commons.ConversionUtility;

public class ForecastingAuthorizationException extends ForecastingException
{

    private static final long serialVersionUID = 1L;

    
    public static ForecastingAuthorizationException invalidDataAccess(String library, String dataset, 
    		String variable, String permission)
    {
        // Builds library.dataset.variable[permission], skipping null parts; for library LIB,
        // dataset null, variable X and permission read this gives LIB.X[read].
        final StringBuilder sb = new StringBuilder();
        sb.append(library);
        if (dataset != null)
        {
            sb.append(".").append(dataset);
        }
        if (variable != null)
        {
            sb.append(".").append(variable);
        }
        sb.append("[").append(permission).append("]");
        // Key 0 with null arguments, so the built string is the only detail carried.
        return new ForecastingAuthorizationException(sb.toString(), 0,
            (String[])null);
    }
    
    public static ForecastingAuthorizationException missingCapabilities(UserAction... missing) 
    {
        String[] labels = new String[missing.length];
        for (int i=0; i < missing.length; i++)
        {
            labels[i] = missing[i].getDisplayLabel();
        }
        // Display labels of the missing actions are joined with commas into a single message
        // argument; an empty call still passes a one-element argument array.
        return new ForecastingAuthorizationException("Capability check failed", 8192, 
                new String[] { ConversionUtility.join(labels, 0, labels.length, ",") } );
    }
    
    public static ForecastingAuthorizationException illegalProjectAction()
    {
        return new ForecastingAuthorizationException("Illegal action requested", 8193,
            (String[])null);
    }
    
    
    private ForecastingAuthorizationException(final String msg, final int messageKey, final String[] messageArgs)
    {
        super(msg, messageKey, messageArgs);
    }
}
