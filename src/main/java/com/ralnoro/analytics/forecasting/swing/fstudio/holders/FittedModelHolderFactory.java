/*
 * Creates FittedModelHolder objects for a named model within a forecastable unit.
 * getFittedModelHolder packs the unit and the model name into a two-element array and hands it to
 * the inherited getHolder. It then checks that the result is a FittedModelHolder.
 * createNewInstance unpacks that same array layout, looks the model up in the unit's fitted model
 * list, and wraps it. Caching is reported as unsupported, and every request uses the same constant
 * key.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.FittedModel;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

class FittedModelHolderFactory extends AbstractDomainHolderFactory
{
    public FittedModelHolderFactory()
    {
        
    }    

    public FittedModelHolder getFittedModelHolder( ForecastableUnit unit, String fittedModelName ) throws ForecastingException
    {
        FittedModelHolder fmHolder = null;
        
        // Layout that createNewInstance relies on: element 0 is the ForecastableUnit and element 1
        // is the model name String.
        Object domainObjects[] = new Object[2];
        domainObjects[0] = unit;
        domainObjects[1] = fittedModelName;
        
        DomainHolder domainHolder = super.getHolder( domainObjects );
        
        if( domainHolder != null )
        {
            // A null result from getHolder passes through as null. A holder of any other type
            // raises ClassCastException instead of being returned.
            if( domainHolder instanceof FittedModelHolder )
                fmHolder = (FittedModelHolder) domainHolder;
            else
                throw new ClassCastException( "Expecting a FittedModelHolder object" );
        }

        return fmHolder;
    }

    public boolean cachingSupported()
    {
        return false;
    }

    /**
     * Ignores its argument, so all fitted model holders share one key.
     */
    public Object computeKey( Object domainObject )
    {
        return "FittedModelHolders";
    }

    public DomainHolder createNewInstance( Object domainObject ) throws ForecastingException
    {
        ForecastableUnit unit = null;
        String fittedModelName = null;
        
        // Anything other than an Object array, including null, is rejected with
        // ClassCastException. The elements are cast without checks, so a wrong element type also
        // fails with a cast error.
        if( domainObject instanceof Object[] )
        {
            Object domObjectsArray[] = (Object[]) domainObject;
            
            unit = (ForecastableUnit) domObjectsArray[0];
            fittedModelName = (String) domObjectsArray[1];
            
            FittedModel fittedModel = unit.getFittedModelList().getFittedModel(fittedModelName);
            
            return new FittedModelHolder( fittedModel );
        }
        else
            throw new ClassCastException( "Expecting a ForecastableUnit object" );
    }
}
