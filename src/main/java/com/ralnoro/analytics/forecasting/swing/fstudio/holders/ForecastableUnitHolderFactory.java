/*
 * Supplies ForecastableUnitHolder objects for forecastable units. It is the only factory among
 * these that reports caching as supported. Its key is the unit's hierarchy unit key rather than a
 * constant, so different units get different keys. A null unit returns null before getHolder is
 * reached. Any argument that is not a ForecastableUnit is rejected with ClassCastException by both
 * computeKey and createNewInstance.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

class ForecastableUnitHolderFactory extends AbstractDomainHolderFactory
{
    public ForecastableUnitHolderFactory()
    {

    }

    public ForecastableUnitHolder getUnitHolder( ForecastableUnit unit ) throws ForecastingException
    {
        // The early return means a null unit never reaches computeKey. computeKey would reject
        // null with ClassCastException.
        if( unit == null )
            return null;
            
        ForecastableUnitHolder unitHolder = null;

        DomainHolder domainHolder = super.getHolder( unit );

        // A holder of another type raises ClassCastException instead of being returned.
        if( domainHolder != null )
        {
            if( domainHolder instanceof ForecastableUnitHolder )
                unitHolder = (ForecastableUnitHolder) domainHolder;
            else
                throw new ClassCastException( "Expecting a ForecastableUnitHolder object" );
        }

        return unitHolder;
    }

    public boolean cachingSupported()
    {
        return true;
    }

    public Object computeKey( Object domainObject )
    {

        Object key = null;

        ForecastableUnit unit = null;

        if( domainObject instanceof ForecastableUnit )
        {
            unit = (ForecastableUnit) domainObject;

            // Each unit is keyed by its hierarchy unit key, so units that share that key share one
            // key.
            key = unit.getHierarchyUnitKey();

            return key;
        }

        else
            throw new ClassCastException( "Expecting a ForecastableUnit object" );
    }

    public DomainHolder createNewInstance( Object domainObject ) throws ForecastingException
    {
        ForecastableUnit unit = null;

        // A null argument fails the instanceof test and is rejected with ClassCastException.
        if( domainObject instanceof ForecastableUnit )
        {
            unit = (ForecastableUnit) domainObject;

            return new ForecastableUnitHolder( unit );
        }
        else
            throw new ClassCastException( "Expecting a ForecastableUnit object" );
    }
}
