/*
 * Creates a FittedModelListHolder for a forecastable unit. getFittedModelListHolder passes the
 * unit to the inherited getHolder and checks the type of the result, and createNewInstance builds
 * the holder from the unit. Caching is reported as unsupported, and computeKey returns the same
 * string for every unit.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastingException;

/*
 * Factory to create an instance of FittedModelListHolder
 */
public class FittedModelListHolderFactory extends AbstractDomainHolderFactory {
    
    public FittedModelListHolderFactory() {
        super();
    }
    
    /**
     * A null from getHolder is returned as null; any other holder type throws ClassCastException.
     */
    public FittedModelListHolder getFittedModelListHolder(ForecastableUnit unit) throws  com.ralnoro.analytics.forecasting.ForecastingException {
        
        DomainHolder domainHolder = super.getHolder( (Object) unit);
        FittedModelListHolder fmlHolder = null;
        if (domainHolder != null) {
            if ( !(domainHolder instanceof FittedModelListHolder)) {
                throw new ClassCastException("Expecting a FittedModelListHolder object");
            }
            fmlHolder = (FittedModelListHolder) domainHolder;
        }
        
        return fmlHolder;
        
    }
    
    public boolean cachingSupported() {
        return false;
    }
    
    public Object computeKey(Object domainObject) {
        return "FittedModelListHolders";
    }
    
    
    /**
     * Accepts only a ForecastableUnit; anything else, null included, throws ClassCastException.
     * The holder's constructor reads the unit's fitted model list at once.
     */
    public DomainHolder createNewInstance(Object domainObject) throws ForecastingException {
        
        ForecastableUnit unit = null;
        
        if (domainObject instanceof com.ralnoro.analytics.forecasting.ForecastableUnit) {
            unit = (ForecastableUnit) domainObject;
            
            return new FittedModelListHolder(unit);
            
        } else {
            throw new ClassCastException("Expecting a ForecastableUnit object");
        }
        
    }
    
}
