/*
 * Produces FittedModelHolder instances for a named model of a forecastable unit.
 * getFittedModelHolder packs the unit and model name into a two-element array, hands it to the
 * inherited getHolder, and type-checks whatever comes back. createNewInstance unpacks the same
 * array, looks the model up in the unit's fitted model list and wraps it. Caching is reported as
 * unsupported, and computeKey returns one fixed string for every input.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.FittedModel;
import com.ralnoro.analytics.forecasting.ForecastableUnit;
import com.ralnoro.analytics.forecasting.ForecastingException;

/*
 * Factory to create instances of FittedModelHolder Objects
 */

class FittedModelHolderFactory extends AbstractDomainHolderFactory {
    
    
    /**
     * A null from getHolder passes through as null; a holder of another type raises
     * ClassCastException.
     */
    public FittedModelHolder getFittedModelHolder(ForecastableUnit unit, String fittedModelName) throws com.ralnoro.analytics.forecasting.ForecastingException {
        
        // The order matters: createNewInstance reads the unit from index 0 and the name from index
        // 1.
        Object[] domainObjects = new Object[] {unit, fittedModelName};
        
        DomainHolder domainHolder = super.getHolder( (Object) domainObjects);
        FittedModelHolder fmHolder = null;
        if (domainHolder != null) {
            if ( !(domainHolder instanceof FittedModelHolder)) {
                throw new ClassCastException("Expecting a FittedModelHolder object");
            }
            fmHolder = (FittedModelHolder) domainHolder;
        }
        
        return fmHolder;
        
    }
    
    
    public boolean cachingSupported() {
        return false;
    }
    
    public Object computeKey(Object domainObject) {
        // since caching is not supported, this is only a stub impl
        return "FittedModelHolders";
    }
    
    
    /**
     * Anything but an Object[] throws ClassCastException; an array whose elements have other types
     * fails in the casts below.
     */
    public DomainHolder createNewInstance(Object domainObject) throws ForecastingException {
        
        ForecastableUnit unit = null;
        
        String fittedModelName = null;
        
        if (domainObject instanceof Object[]) {
            Object[] domObjectsArray = (Object[]) domainObject;
            unit = (ForecastableUnit) domObjectsArray[0];
            fittedModelName = (String) domObjectsArray[1];
            
            FittedModel fittedModel = unit.getFittedModelList().getFittedModel(fittedModelName);
            
            return new FittedModelHolder(fittedModel);
            
        } else {
            throw new ClassCastException("Expecting a ForecastableUnit object");
        }
        
    }
    
    
}
