/*
 * Checked exception for rolling simulation failures; every constructor only forwards its arguments
 * to the matching ForecastingModelException constructor, so callers that catch that parent type
 * also catch this one.
 */
package com.ralnoro.analytics.forecasting.client.api.simulations;

import com.ralnoro.analytics.forecasting.client.api.ForecastingModelException;

/**
 * RollingSimulationException is thrown when forecasting client encounters a problem with the rolling simulation wrapper. 
 * 
 *
 */
public class RollingSimulationException extends ForecastingModelException
{
    /**
     * Carries a message, a numeric message key with its arguments, and a cause.
     */
    public RollingSimulationException(String msg, int messageKey, String[] messageArgs, Throwable t)
    {
        super(msg, messageKey, messageArgs, t);
    }

    public RollingSimulationException(Throwable t)
    {
        super(t);
    }

    public RollingSimulationException(String msg, int messageKey, String[] messageArgs)
    {
        super(msg, messageKey, messageArgs);
    }

    public RollingSimulationException()
    {
        super();

    }

}
