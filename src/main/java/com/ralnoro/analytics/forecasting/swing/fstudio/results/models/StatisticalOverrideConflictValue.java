package com.ralnoro.analytics.forecasting.swing.fstudio.results.models;

import com.ralnoro.analytics.forecasting.client.api.ForecastableUnit;
import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideConflictPoint;
import com.ralnoro.analytics.forecasting.client.api.overrides.OverrideException;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.DomainHolderMap;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.ForecastableUnitHolder;
import com.ralnoro.analytics.forecasting.swing.fstudio.holders.StatisticalOverrideHolder;

/**
 * Wraps one OverrideConflictPoint as an editable row. Edits are written straight into the point,
 * and the modified flag marks whether applyOverrideChanges should push it to the unit.
 */
public class StatisticalOverrideConflictValue {

	private String _path; // Path to this conflict point - used for display
	private boolean _modified; // Tracks whether a cell has been modified
	private OverrideConflictPoint _conflictPoint;

	public StatisticalOverrideConflictValue(String path, OverrideConflictPoint conflictPoint) {
		super();
		_path = path;
		_conflictPoint = conflictPoint;
		_modified = false;
	}

	/**
	 * Signals whether or not the statistical override value is 'locked' as being
	 * whatever it is. A lock level of 0 means locked.
	 * 
	 * @return True if locked, false otherwise
	 */
	public boolean isOverrideLocked() {
		return (_conflictPoint.getLockLevel() == 0);
	}

	/**
	 * Sets the statistical override value to be locked. 
	 * @param overrideLocked True if locked, false otherwise
	 */
	public void setOverrideLocked(boolean overrideLocked) {
		if (overrideLocked) {
			// Lock level 0 means locked. Unlocking always writes 1, so any other nonzero level the
			// point had is replaced by 1.
			_conflictPoint.setLockLevel(0);
		}
		else {
			_conflictPoint.setLockLevel(1);
		}
		// Set even when the lock state did not change, so toggling back and forth still marks the
		// row for apply.
		_modified = true;
	}

	/**
	 * Returns the statistical override value associated with this row. 
	 * @return The override value
	 */
	public double getOverrideValue() {
		return _conflictPoint.getOverride();
	}

	/**
	 * Sets the statistical override value for this row.  
	 * @param overrideValue The new statistical override value
	 */
	public void setOverrideValue(double overrideValue) {
		_conflictPoint.setOverride(overrideValue);
		_modified = true;
	}
	
	/**
	 * Signals the path to this row
	 * @return The path to this row
	 */
	public String getPath() {
		return _path;
	}
	
	/**
	 * Signals whether or not the value associated with this row has changed.
	 * @return True if the row has been modified, false otherwise
	 */
	public boolean isModified() {
		return _modified;
	}
	
	
	/**
	 * Copies the point's time ID, override and lock level into the unit's override holder.
	 * Failures are printed and swallowed, and the modified flag is not cleared here.
	 */
	public void applyOverrideChanges() {
		try {
			ForecastableUnit unit = _conflictPoint.getForecastableUnit();
			try {
				ForecastableUnitHolder unitHolder = DomainHolderMap.getUnitHolder(unit);
				StatisticalOverrideHolder overrideHolder = unitHolder.getStatisticalOverrideHolder();
				overrideHolder.addOverride(_conflictPoint.getTimeIDValue(), _conflictPoint.getOverride(), _conflictPoint.getLockLevel());
			}
			catch(ForecastingException fEx) {
				fEx.printStackTrace();
			}
		}
		catch(OverrideException ex) {
			ex.printStackTrace();
		}
	}	
}
