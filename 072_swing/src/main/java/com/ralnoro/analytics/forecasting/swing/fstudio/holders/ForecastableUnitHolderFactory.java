/*
 * Creates ForecastableUnitHolder objects for forecastable units and is the only factory among
 * these files that reports caching as supported. Its computeKey uses the unit's hierarchy unit
 * key, so units with equal keys produce the same key. getUnitHolder passes the unit to the
 * inherited getHolder and checks the result's type.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastingException;

/*
 * Factory to return a ForecastableUnitHolder Object containing a ForecastableUnit object
 */
class ForecastableUnitHolderFactory extends AbstractDomainHolderFactory  {
    
    public ForecastableUnitHolderFactory() {
        super();
    }
    
    /**
     * A null unit returns null before getHolder is called; a holder of another type throws
     * ClassCastException.
     */
    public ForecastableUnitHolder getUnitHolder(ForecastableUnit unit) throws ForecastingException {
        
        if (unit==null) {
            return null;
        }
        DomainHolder domainHolder = super.getHolder( (Object) unit);
        ForecastableUnitHolder unitHolder = null;
        if (domainHolder!=null) {
            if ( !(domainHolder instanceof ForecastableUnitHolder)) {
                throw new ClassCastException("Expecting a ForecastableUnitHolder object");
            }
            unitHolder = (ForecastableUnitHolder) domainHolder;
        }
        
        return unitHolder;
        
    }
    
    
    public boolean cachingSupported() {
        return true;
    }
    
    /**
     * For a unit, returns its hierarchy unit key; any other object, null included, throws
     * ClassCastException.
     */
    public Object computeKey(Object domainObject) {
        Object key = null;
        ForecastableUnit unit = null;
        
        if (domainObject instanceof com.ralnoro.analytics.forecasting.ForecastableUnit) {
            unit = (ForecastableUnit)domainObject;
            key = unit.getHierarchyUnitKey();
            return key;
        } else {
            throw new ClassCastException("Expecting a ForecastableUnit object");
        }
    }
    
    /**
     * Accepts only a ForecastableUnit and wraps it in a new holder; anything else throws
     * ClassCastException.
     */
    public DomainHolder createNewInstance(Object domainObject) throws ForecastingException {
        
        ForecastableUnit unit = null;
        
        if (domainObject instanceof com.ralnoro.analytics.forecasting.ForecastableUnit) {
            unit = (ForecastableUnit)domainObject;
            return new ForecastableUnitHolder(unit);
        } else {
            throw new ClassCastException("Expecting a ForecastableUnit object");
        }
    }
    
}
