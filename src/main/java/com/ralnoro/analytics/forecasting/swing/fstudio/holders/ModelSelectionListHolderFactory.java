/*
 * Builds ModelSelectionListHolder objects for a forecastable unit through the shared
 * holder-factory base. The public getters pack the unit and an integrity flag into a two-element
 * array, pass it to the base getHolder and cast whatever comes back. createNewInstance unpacks
 * that same array to construct the holder. Caching is reported as unsupported, and the key is one
 * fixed string.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

public class ModelSelectionListHolderFactory extends AbstractDomainHolderFactory {

    /**
     * Gets a model selection list holder for a given forecastable unit.
     * 
     * @param unit
     */
    public ModelSelectionListHolder getModelSelectionListHolder(ForecastableUnit unit) throws ForecastingException {
        // Integrity verification is off unless a caller asks for it.
        return getModelSelectionListHolder(unit, false);
    }

    /**
     * Gets a model selection list holder for a given forecastable unit.
     * Optionally checks the integrity of the model selection list supplied.
     * 
     * @param unit
     * @param verifyIntegrity
     */
    public ModelSelectionListHolder getModelSelectionListHolder(ForecastableUnit unit, boolean verifyIntegrity)
            throws ForecastingException {
        // Index 0 must hold the unit and index 1 the flag, autoboxed to Boolean, because
        // createNewInstance reads them back in that order and casts each one.
        Object[] domainObjectArray = {unit, verifyIntegrity};
        DomainHolder domainHolder = super.getHolder(domainObjectArray);
        ModelSelectionListHolder mslHolder = null;
        // A null holder from the base is returned as null rather than treated as an error.
        if (domainHolder != null) {
        if (domainHolder instanceof ModelSelectionListHolder) {
            mslHolder = (ModelSelectionListHolder) domainHolder;
        } else {
            throw new ClassCastException("Expecting a ModelSelectionListHolder object");
        }
        }
        return mslHolder;
    }

    @Override
    public boolean cachingSupported() {
        return false;
    }

    @Override
    public Object computeKey(Object domainObject) {
        // Every unit and flag gives this same key, so the key never tells one holder from another.
        return "ModelSelectionListHolders";
    }

    @Override
    public DomainHolder createNewInstance(Object domainObject) throws ForecastingException {
        ForecastableUnit unit = null;
        boolean verifyIntegrity = false;
        if (domainObject instanceof Object[]) {
            Object[] domainObjectArray = (Object[]) domainObject;
            unit = (ForecastableUnit) domainObjectArray[0];
            // Unboxing throws a NullPointerException if this slot holds null.
            verifyIntegrity = (Boolean) domainObjectArray[1];
            return new ModelSelectionListHolder(unit, verifyIntegrity);
        } else {
            // Anything but an Object[] is rejected here, including a bare ForecastableUnit,
            // whatever the message says.
            throw new ClassCastException("Expecting a ForecastableUnit object");
        }
    }

}
