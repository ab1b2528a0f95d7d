/*
 * Supplies the StatisticalOverrideHolder for a forecastable unit through the inherited getHolder
 * and checks the type of what it returns. createNewInstance builds the holder, whose constructor
 * reads the unit's statistical overrides.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

class StatisticalOverrideHolderFactory extends AbstractDomainHolderFactory {
	
	public StatisticalOverrideHolder getStatisticalOverrideHolder(ForecastableUnit unit)
		throws ForecastingException {
		DomainHolder domainHolder = super.getHolder(unit);
		StatisticalOverrideHolder soHolder = null;
		if (domainHolder != null) {
			// A null holder is returned as null, and a holder of any other type throws.
			if (!(domainHolder instanceof StatisticalOverrideHolder)) {
				throw new ClassCastException ("Expecting a StatisticalOverrideHolder object");
			}
			soHolder = (StatisticalOverrideHolder)domainHolder;
		}
		return soHolder;
	}

	public boolean cachingSupported() {
		return false;
	}
	public Object computeKey(Object domainObject) {
		// Every unit gets this same constant key.
		return "StatisticalOverrideHolders";
	}
	public DomainHolder createNewInstance(Object domainObject)
			throws ForecastingException {
		ForecastableUnit unit = null;
		if (domainObject instanceof ForecastableUnit) {
			unit = (ForecastableUnit)domainObject;
		}
		else {
			// Null, or any object that is not a ForecastableUnit, throws here.
			throw new ClassCastException ("Expecting a ForecastableUnit object");
		}
		return new StatisticalOverrideHolder(unit);
	}
}
