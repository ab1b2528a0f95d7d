/*
 * Collects the names of models that were missing during a fit, one addMissingModelName call per
 * model, and hands them back as an array through getModelNames; the two subclasses override both
 * methods to keep names in their own maps.
 */
package com.ralnoro.analytics.forecasting;

import java.util.ArrayList;

/**
 * Exception raised by an attempt to fit models; it collects the names
 * of the missing models.
 */
public class ForecastableUnitMissingModelsException extends ForecastableUnitException
{
    ArrayList listOfMissingModels = new ArrayList();

    public ForecastableUnitMissingModelsException( String msg, int messageKey, String[] messageArgs, Throwable cause )
    {
        super(msg, messageKey, messageArgs, cause);
    }

    public ForecastableUnitMissingModelsException( Throwable cause )
    {
        super( cause );
    }

    public ForecastableUnitMissingModelsException( String msg, int messageKey, String[] messageArgs )
    {
      super(msg, messageKey, messageArgs);
    }

    protected ForecastableUnitMissingModelsException() {
      super();
    }

    public void addMissingModelName( String missingModelName ) {
        listOfMissingModels.add( missingModelName );
    }

    /**
     * Returns names in the order they were added; duplicates are kept, and an exception with no
     * names yields a zero-length array.
     */
    public String[] getModelNames() {
        return (String[]) listOfMissingModels.toArray(new String[0]);
    }

}
