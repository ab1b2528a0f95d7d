/*
 * Produces FittedModelListHolder objects for a forecastable unit through the inherited getHolder.
 * It reports caching as unsupported and returns one constant key for every unit. createNewInstance
 * accepts only a ForecastableUnit and builds the list holder from it.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

/**
 * Factory that creates fitted model list holders for forecastable units.
 * These holders are not cached.
 */
public class FittedModelListHolderFactory extends AbstractDomainHolderFactory
{

    public FittedModelListHolderFactory()
    {

    }

    public FittedModelListHolder getFittedModelListHolder( ForecastableUnit unit ) throws ForecastingException
    {
        FittedModelListHolder fmlHolder = null;

        // The unit itself is passed as the domain object, which is the type createNewInstance
        // expects.
        DomainHolder domainHolder = super.getHolder( unit );

        if( domainHolder != null )
        {
            // A null result is returned as null. A holder of another type raises
            // ClassCastException.
            if( domainHolder instanceof FittedModelListHolder )
                fmlHolder = (FittedModelListHolder) domainHolder;
            else
                throw new ClassCastException( "Expecting a FittedModelListHolder object" );
        }

        return fmlHolder;
    }

    public boolean cachingSupported()
    {
        return false;
    }

    /**
     * The key does not depend on the unit.
     */
    public Object computeKey( Object domainObject )
    {
        String key = "FittedModelListHolders";

        return key;
    }

    public DomainHolder createNewInstance( Object domainObject ) throws ForecastingException
    {
        ForecastableUnit unit = null;

        // A null argument fails this test and is rejected with ClassCastException.
        if( domainObject instanceof ForecastableUnit )
        {
            unit = (ForecastableUnit) domainObject;

            return new FittedModelListHolder( unit );
        }
        else
            throw new ClassCastException( "Expecting a ForecastableUnit object" );
    }
}
