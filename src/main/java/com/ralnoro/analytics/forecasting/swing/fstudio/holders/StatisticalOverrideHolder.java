package com.ralnoro.analytics.forecasting.swing.fstudio.holders;

import com.ralnoro.analytics.forecasting.client.api.ForecastPointException;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.ForecastableUnitException;
import com.ralnoro.analytics.forecasting.client.api.OverridePoint;
import com.ralnoro.analytics.forecasting.client.api.Overrides;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.swing.fstudio.domainEvents.ForecastableUnitEvent;

/**
 * This class provides an interface to Statistical Overrides.
 */
public class StatisticalOverrideHolder extends AbstractDomainHolder {
	/**
	 * Read once in the constructor. Each change mutates this object and writes it back to the unit
	 * with setStatisticalOverrides.
	 */
	private ForecastableUnit unit;
	private Overrides statOverrides;
	
	/**
	 * The override lock level is not defined for this point.
	 */
	public static final int OVERRIDE_LOCK_LEVEL_UNDEFINED = -1;
	
	/**
	 * The overrides are fetched here, so a failure to read them stops construction.
	 */
	StatisticalOverrideHolder(ForecastableUnit unit)
	throws ForecastableUnitException {
		this.unit = unit;
		statOverrides = unit.getStatisticalOverrides();
	}
	
	Overrides getOverrides() {
		return statOverrides;
	}
	
	/**
	 * Get the statistical override value for a specific 
	 * historical data point, if it exists. If it does not exist
	 * then Double.NaN is returned
	 * @param index The 0-based index of the historical point
	 */
	public double getOverrideValue(int index) {
		// A failed time id lookup, a NaN time id and a missing point all return NaN, so NaN here
		// means no override.
		double timeId = Double.NaN;
		try {
			timeId = DomainHolderMap.getBaselineForecastHolder(unit).getTimeId(index);
		} catch (ForecastPointException e) {
			return Double.NaN; // fail silently
		} catch (ForecastingException e) {
			return Double.NaN;
		}
		
		if (!Double.isNaN(timeId)) {
			OverridePoint oPoint = statOverrides.getOverridePoint(timeId);
			if (oPoint == null)
				return Double.NaN;
			else
				return oPoint.getOverride();
		}
		else	// override point does not exist
			return Double.NaN;
	}

	/**
	 * Get the statistical override lock level for a specific 
	 * historical data point, if it exists. If it does not exist
	 * then OVERRIDE_LOCK_LEVEL_UNDEFINED is returned
	 * @param index The 0-based index of the historical point
	 */
	public int getOverrideLockLevel(int index) {
		// The same failures as in getOverrideValue all return OVERRIDE_LOCK_LEVEL_UNDEFINED.
		double timeId = Double.NaN;
		try {
			timeId = DomainHolderMap.getBaselineForecastHolder(unit).getTimeId(index);
		} catch (ForecastPointException e) {
			return OVERRIDE_LOCK_LEVEL_UNDEFINED; // fail silently
		} catch (ForecastingException e) {
			return OVERRIDE_LOCK_LEVEL_UNDEFINED;
		}
		
		if (!Double.isNaN(timeId)) {
			OverridePoint oPoint = statOverrides.getOverridePoint(timeId);
			if (oPoint == null)
				return OVERRIDE_LOCK_LEVEL_UNDEFINED;
			else
				return oPoint.getLockLevel();
		}
		else	// override point does not exist
			return OVERRIDE_LOCK_LEVEL_UNDEFINED;
	}

	/**
	 * Set the statistical override value for a specific 
	 * historical data point, if it exists.
	 * @param index The 0-based index of the historical point
	 * @param overrideVal The override value
	 */
	public void setOverrideLockLevel(int index, double overrideVal)
		throws ForecastingException {
		// Only an existing point is changed. The index form of addOverride also drops indexes
		// outside the prediction range and NaN values.
		double timeId = DomainHolderMap.getBaselineForecastHolder(unit).getTimeId(index);
		OverridePoint oPoint = statOverrides.getOverridePoint(timeId);
		if (oPoint != null) {
			// add override which overwrites the previous value
			addOverride(index, overrideVal);
		}
	}
	
	/**
	 * Set the statistical override lock level for a specific 
	 * historical data point, if it exists.
	 * @param index The 0-based index of the historical point
	 * @param lockLevel The lock level for the override
	 */
	public void setOverrideLockLevel(int index, int lockLevel)
		throws ForecastingException {
		double timeId = DomainHolderMap.getBaselineForecastHolder(unit).getTimeId(index);
		OverridePoint oPoint = statOverrides.getOverridePoint(timeId);
		// Lock changes fire event 4. Value changes go through fireChangeEvent, which fires event
		// 3.
		if (oPoint != null) {
			oPoint.setLockLevel(lockLevel);
			oPoint.setModified(true);
			unit.setStatisticalOverrides(statOverrides);

			ForecastableUnitEvent evt =
				DomainHolderMap.getUnitHolder(unit).createDomainEvent(4);
			evt.fire();
		}
	}

	/**
	 * Remove an statistical override value for a specific 
	 * historical data point, provided it is in the predicted range.
	 * @param index The 0-based index of the historical point to remove.
	 */
	public void removeOverride(int index)
		throws ForecastingException {
		ForecastableUnitHolder unitHolder = DomainHolderMap.getUnitHolder(unit);
		// Indexes outside the prediction range are ignored without error.
		if (!unitHolder.isPointInPrediction(index))
			return;
		
		double timeId = DomainHolderMap.getBaselineForecastHolder(unit).getTimeId(index);
		OverridePoint oPoint = statOverrides.getOverridePoint(timeId);
		if (oPoint != null) {
			statOverrides.remove(timeId);
			unit.setStatisticalOverrides(statOverrides);
			fireChangeEvent();
		}
	}
	
	/**
	 * Add an statistical override value for a specific 
	 * historical data point, provided it is in the predicted range.
	 * @param index The 0-based index of the historical point to override.
	 * @param overrideVal The override value that replaces the forecast
	 */
	public void addOverride(int index, double overrideVal)
		throws ForecastingException {
		ForecastableUnitHolder unitHolder = DomainHolderMap.getUnitHolder(unit);
		if (!unitHolder.isPointInPrediction(index))
			return;
		
		double timeId = DomainHolderMap.getBaselineForecastHolder(unit).getTimeId(index);
		addOverride(timeId, overrideVal);
	}	
	
	/**
	 * Add an statistical override value for a specific 
	 * time id, unless the value is NaN.
	 * @param timeId The time id of the point to override.
	 * @param overrideVal The override value that replaces the forecast
	 */
	public void addOverride(double timeId, double overrideVal)
	  throws ForecastableUnitException {
		// A NaN value is ignored and leaves any existing override as it was.
		if (!Double.isNaN(overrideVal)) {
			
			// Replace the old value
			OverridePoint oPoint = statOverrides.getOverridePoint(timeId);
			if (oPoint == null) {
				oPoint = new OverridePoint();
				oPoint.setTimeIDValue(timeId);
				oPoint.setOverride(overrideVal);
				statOverrides.add(oPoint);
			} else {
			    oPoint.setOverride(overrideVal);
			}
			// Both new and existing points must be marked modified before the whole set is written
			// back to the unit.
			oPoint.setModified(true);
			unit.setStatisticalOverrides(statOverrides);

			fireChangeEvent();
		}
	}
	
	/**
	 * Add an statistical override value for a specific 
	 * time id.
	 * @param timeId The time id of the point to override.
	 * @param overrideVal The override value that replaces the forecast.
	 * @param lockLevel the lock level for the override
	 */
	public void addOverride(double timeId, double overrideVal, int lockLevel)
	  throws ForecastableUnitException {

		// Replace the old value
		OverridePoint oPoint = statOverrides.getOverridePoint(timeId);
		// Unlike the two-argument form, this stores a NaN value.
		if (oPoint == null) {
			oPoint = new OverridePoint();
			oPoint.setTimeIDValue(timeId);
			oPoint.setOverride(overrideVal);
			oPoint.setLockLevel(lockLevel);
			statOverrides.add(oPoint);
		} else {
		    oPoint.setOverride(overrideVal);
			oPoint.setLockLevel(lockLevel);
		}
		oPoint.setModified(true);
		unit.setStatisticalOverrides(statOverrides);

		fireChangeEvent();
	}
	
	public void addOverrides(double[] timeId, double overrideVal)
	  throws ForecastableUnitException {

		// Replace the old value
		for (int i = 0; i < timeId.length; i++) {
			OverridePoint oPoint = statOverrides.getOverridePoint(timeId[i]);
			if (oPoint == null) {
				oPoint = new OverridePoint();
				oPoint.setTimeIDValue(timeId[i]);
				oPoint.setOverride(overrideVal);
				statOverrides.add(oPoint);
			} else {
			    oPoint.setOverride(overrideVal);
			}
			oPoint.setModified(true);
		}
		unit.setStatisticalOverrides(statOverrides);

		fireChangeEvent();
	}
	
	/**
	 * Add statistical override values for the given time ids.
	 * @param timeId The time ids of the points to override.
	 * @param overrideVal The override values that replace the forecast, one per time id.
	 */
	public void addOverrides(double[] timeId, double[] overrideVal)
	  throws ForecastableUnitException {

		// Replace the old value
		for (int i = 0; i < timeId.length; i++) {
			OverridePoint oPoint = statOverrides.getOverridePoint(timeId[i]);
			if (oPoint == null) {
				oPoint = new OverridePoint();
				oPoint.setTimeIDValue(timeId[i]);
				oPoint.setOverride(overrideVal[i]);
				statOverrides.add(oPoint);
			} else {
			    oPoint.setOverride(overrideVal[i]);
			}
			oPoint.setModified(true);
		}
		unit.setStatisticalOverrides(statOverrides);

		fireChangeEvent();
	}
	
	public void removeOverrides(double[] timeIds)
		throws ForecastableUnitException {
		// Every given id is passed to remove, whether or not it has an override. The event fires
		// even if nothing changed.
		for (int i = 0; i < timeIds.length; i++) {
			statOverrides.remove(timeIds[i]);
		}
		unit.setStatisticalOverrides(statOverrides);
		fireChangeEvent();
	}
	
	/**
	 * Set the lock status of an entire range of override points
	 * @param isLocked True to set lock level 0, false to set lock level 1
	 */
	public void setLockStatusForAllOverrides(boolean isLocked) {
		// With this mapping, 0 means locked and 1 means unlocked.
		int lockLevel = isLocked ? 0 : 1;
		// Any ForecastingException ends the loop early. Points already changed then stay marked
		// modified but are not written back.
		try{
			ForecastableUnitHolder unitHolder = DomainHolderMap.getUnitHolder(unit);
			
			// get the prediction values so we can find corresponding points
			ForecastHolder forecast = unitHolder.getBaselineForecastHolder();
			int horizon = unitHolder.getHorizonStartIndex();
			
			OverridePoint oPoint = null;
			boolean modifiedFlag = false;
			
			// iterate through all the predictions and set lock status of any overrides
			for (int i = horizon, numPoints = (int)forecast.getNumPoints(); i < numPoints; i++) {
				oPoint = statOverrides.getOverridePoint(forecast.getTimeId(i));
				if (oPoint != null && oPoint.getLockLevel() != lockLevel) {
					oPoint.setLockLevel(lockLevel);
					oPoint.setModified(true);
					modifiedFlag = true;
				}
			}
			
			// Write-back and event happen only if at least one lock level actually changed.
			if (modifiedFlag) {
				unit.setStatisticalOverrides(statOverrides);
				ForecastableUnitEvent evt = unitHolder.createDomainEvent(4);
				evt.fire();
			}
		} catch (ForecastingException e){}	
	}
	
	public void removeAllOverrides() throws ForecastableUnitException {
		try {
			ForecastableUnitHolder unitHolder = DomainHolderMap.getUnitHolder(unit);
			// Deletion goes through the unit holder. The statOverrides object held here is not
			// touched. Failures are passed on to the caller.
			unitHolder.deleteStatisticalOverrides();
			fireChangeEvent();
		} catch (ForecastableUnitException e) {
			throw e;
		} catch (ForecastingException e) {
			throw new ForecastableUnitException(e);
		}
	}

	/**
	 * The holder cannot be used after this.
	 */
	public void cleanup() {
		unit = null;
		statOverrides = null;
	}
	
	/**
	 * If the unit holder cannot be obtained, the change stays in place without any notification.
	 */
	private void fireChangeEvent() {
		ForecastableUnitEvent evt;
		try {
			evt = DomainHolderMap.getUnitHolder(unit).createDomainEvent(3);
			evt.fire();
		} catch (ForecastingException e) {
			return;
		}
	}
}
