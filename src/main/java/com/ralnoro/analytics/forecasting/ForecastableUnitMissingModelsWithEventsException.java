/*
 * Keeps, per model name, a comma-separated string of missing events that grows across calls to
 * accumulateModelNameWithMissingEvent. Both parent methods are overridden, so names are held in
 * this map rather than in the parent's list.
 */
package com.ralnoro.analytics.forecasting;

import java.util.HashMap;
import java.util.Set;

/**
 * Exception raised by an attempt to fit models; it collects the names
 * of models together with their missing events.
 */
public class ForecastableUnitMissingModelsWithEventsException extends ForecastableUnitMissingModelsException
{
    HashMap mapOfModelsWithMissingEvents = new HashMap();

    public ForecastableUnitMissingModelsWithEventsException( String msg, int messageKey, String[] messageArgs, Throwable cause )
    {
        super(msg, messageKey, messageArgs, cause);
    }

    public ForecastableUnitMissingModelsWithEventsException( Throwable cause )
    {
        super( cause );
    }

    public ForecastableUnitMissingModelsWithEventsException( String msg, int messageKey, String[] messageArgs )
    {
      super(msg, messageKey, messageArgs);
    }

    public ForecastableUnitMissingModelsWithEventsException() {
      super();
    }


    /**
     * Appends to an existing entry with a comma separator; events A then B for one model leave "A,
     * B", while the first call stores the event alone.
     */
    public void accumulateModelNameWithMissingEvent( String modelName, String missingEvent ) {
        String value = "";
        if ( mapOfModelsWithMissingEvents.containsKey( modelName ) )
        {
            value = (String) mapOfModelsWithMissingEvents.get( modelName );
            value = value + ", " + missingEvent;
        }
        else
        {
            value = missingEvent;
        }

        mapOfModelsWithMissingEvents.put( modelName, value );
    }

    /**
     * Returns null for a model that was never recorded, and an empty string for one added only by
     * name.
     */
    public String getMissingEventsForModel( String modelName ) {
        return (String) mapOfModelsWithMissingEvents.get( modelName );
    }

    /**
     * Names come from the HashMap keys, so their order is not defined, and each model appears once
     * however many events it has.
     */
    public String[] getModelNames() {
        Set keySet = mapOfModelsWithMissingEvents.keySet();
        return (String[]) keySet.toArray(new String[0]);
    }

    /**
     * Overwrites any events already accumulated for this model, so it must come before
     * accumulating, not after.
     */
    public void addMissingModelName( String missingModelName ) {
        // the model is recorded in the map with an empty list of missing events
        String value = "";
        mapOfModelsWithMissingEvents.put( missingModelName, value );
    }

}
