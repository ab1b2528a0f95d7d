/*
 * Error reporting that the given class could not be created, keeping the cause.
 */
package com.ralnoro.analytics.forecasting.models.visitors;

public class ModelCreationError extends Error
{
    public ModelCreationError(Class offendingClass, Exception e)
    {
        super("Could not create: " + offendingClass, e) ;
    }
}
