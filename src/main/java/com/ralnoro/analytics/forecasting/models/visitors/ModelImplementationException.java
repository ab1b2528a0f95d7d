/*
 * Unchecked Error reporting that the given thing appears not to be implemented.
 */
package com.ralnoro.analytics.forecasting.models.visitors;

public class ModelImplementationException extends Error
{
    public ModelImplementationException(String message)
    {
        super(message + " does not appear to be implemented");
    }
}
