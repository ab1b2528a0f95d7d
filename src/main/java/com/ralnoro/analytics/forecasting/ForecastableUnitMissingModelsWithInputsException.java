/*
 * Keeps, per model name, a comma-separated string of missing inputs that grows across calls to
 * accumulateModelNameWithMissingInput. Both parent methods are overridden, so names are held in
 * this map rather than in the parent's list.
 */
package com.ralnoro.analytics.forecasting;

import java.util.HashMap;
import java.util.Set;

/**
 * Exception raised by an attempt to fit models; it collects the names
 * of models together with their missing inputs.
 */
public class ForecastableUnitMissingModelsWithInputsException extends ForecastableUnitMissingModelsException
{
    HashMap mapOfModelsWithMissingInputs = new HashMap();

    public ForecastableUnitMissingModelsWithInputsException( String msg, int messageKey, String[] messageArgs, Throwable cause )
    {
        super(msg, messageKey, messageArgs, cause);
    }

    public ForecastableUnitMissingModelsWithInputsException( Throwable cause )
    {
        super( cause );
    }

    public ForecastableUnitMissingModelsWithInputsException( String msg, int messageKey, String[] messageArgs )
    {
      super(msg, messageKey, messageArgs);
    }

    public ForecastableUnitMissingModelsWithInputsException() {
      super();
    }


    /**
     * Appends to an existing entry with a comma separator; inputs X then Y for one model leave "X,
     * Y", while the first call stores the input alone.
     */
    public void accumulateModelNameWithMissingInput( String modelName, String missingInput ) {
        String value = "";
        if ( mapOfModelsWithMissingInputs.containsKey(modelName) )
        {
            value = (String) mapOfModelsWithMissingInputs.get( modelName );
            value = value + ", " + missingInput;
        }
        else
        {
            value = missingInput;
        }

        mapOfModelsWithMissingInputs.put(modelName, value);
    }

    /**
     * Returns the accumulated inputs string, null for a model never recorded, or an empty string
     * for one added only by name.
     */
    public String getMissingEventsForModel( String modelName ) {
        return (String) mapOfModelsWithMissingInputs.get(modelName);
    }

    /**
     * Names come from the HashMap keys, so their order is not defined, and each model appears once
     * however many inputs it has.
     */
    public String[] getModelNames() {
        Set keySet = mapOfModelsWithMissingInputs.keySet();
        return (String[]) keySet.toArray(new String[0]);
    }

    /**
     * Overwrites any inputs already accumulated for this model, so it must come before
     * accumulating, not after.
     */
    public void addMissingModelName( String missingModelName ) {
        // the model is recorded in the map with an empty list of missing inputs
        String value = "";
        mapOfModelsWithMissingInputs.put( missingModelName, value );
    }

}
