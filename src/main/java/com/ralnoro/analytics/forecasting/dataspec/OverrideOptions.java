package com.ralnoro.analytics.forecasting.dataspec;

import java.io.Serializable;

/* this class is strictly a collection of the simple-type override options;
 * invalid values passed to the setters fall back to the respective defaults.
 */

public class OverrideOptions implements Serializable {
	
	/**
	 * The lock-level, reconcile-level, reconcile-mode and conflict-check constants use separate
	 * ranges (300–302, 310–314, 315–316, 317–318). A value from one group never matches another
	 * group's setter, so that setter falls back to its own default.
	 */
	public static final int OVERRIDE_GLOBAL_LOCK_LEVEL_NONE = 300;
	public static final int OVERRIDE_GLOBAL_LOCK_LEVEL_LOCKED = 301;
	public static final int OVERRIDE_GLOBAL_LOCK_LEVEL_RELAXED = 302;

	public static final int OVERRIDE_RECONCILE_LEVEL_SAME_AS_PROJECT = 310;
	public static final int OVERRIDE_RECONCILE_LEVEL_LAST_MODIFIED = 311;
	public static final int OVERRIDE_RECONCILE_LEVEL_USER_SPECIFIED = 312;
	public static final int OVERRIDE_RECONCILE_LEVEL_TOP_DOWN = 313;
	public static final int OVERRIDE_RECONCILE_LEVEL_BOTTOM_UP = 314;

	public static final int OVERRIDE_RECONCILE_MODE_STRICT_RECONCILE = 315;
	public static final int OVERRIDE_RECONCILE_MODE_COMPLY_TO_DIRECTION = 316;

	public static final int OVERRIDE_CONFLICT_CHECK_MODE_FORCE_BEFORE_RECONCILE = 317;
	public static final int OVERRIDE_CONFLICT_CHECK_MODE_SKIP_BEFORE_RECONCILE = 318;


	// has to be one of the OVERRIDE_GLOBAL_LOCK_LEVEL_ values, or default of OVERRIDE_GLOBAL_LOCK_LEVEL_NONE
	private int globalOverrideLockLevel;  

	// current option mode, has to be one of the OVERRIDE_RECONCILE_LEVEL_ values, or default of
	// OVERRIDE_RECONCILE_LEVEL_SAME_AS_PROJECT
	private int overrideReconciliationLevelOption;  

	// only applies if overrideReconciliationLevelOption is currently OVERRIDE_RECONCILE_LEVEL_USER_SPECIFIED
	private ByVariable middleOutOverrideReconciliationLevel;  

	// tracks whether the override reconciliation level is locked
	private boolean lockOverrideReconciliationLevel;  

	// has to be one of the OVERRIDE_RECONCILE_MODE_ values, or default of OVERRIDE_RECONCILE_MODE_STRICT_RECONCILE
	private int reconciliationMode;  

	// has to be one of the OVERRIDE_CONFLICT_CHECK_MODE values, or default of
	// OVERRIDE_CONFLICT_CHECK_MODE_FORCE_BEFORE_RECONCILE
	private int conflictCheckMode;  

	
	/**
	 * Until this runs, every int field holds 0, which matches none of the constants. Call it after
	 * construction to get the documented defaults.
	 */
	public void initializeDefaultValues() {
		globalOverrideLockLevel = OVERRIDE_GLOBAL_LOCK_LEVEL_NONE;
		overrideReconciliationLevelOption = OVERRIDE_RECONCILE_LEVEL_SAME_AS_PROJECT;
		middleOutOverrideReconciliationLevel = null;
		lockOverrideReconciliationLevel = false;
		reconciliationMode = OVERRIDE_RECONCILE_MODE_STRICT_RECONCILE;
		conflictCheckMode = OVERRIDE_CONFLICT_CHECK_MODE_FORCE_BEFORE_RECONCILE;
	}


	public int getGlobalOverrideLockLevel() {
		return globalOverrideLockLevel;
	}

	/**
	 * Any value other than LOCKED or RELAXED stores NONE. This includes NONE itself and unrelated
	 * ints. The declared exception is never thrown here.
	 */
	public void setGlobalOverrideLockLevel(int globalOverrideLockLevel) throws DataSpecificationException {
		boolean useDefault = true;
		switch (globalOverrideLockLevel) {
			case OVERRIDE_GLOBAL_LOCK_LEVEL_LOCKED: case OVERRIDE_GLOBAL_LOCK_LEVEL_RELAXED:
				useDefault = false;
				break;
		}
		
		if (useDefault) {
			this.globalOverrideLockLevel = OVERRIDE_GLOBAL_LOCK_LEVEL_NONE;
		} else {
			this.globalOverrideLockLevel = globalOverrideLockLevel;
		}
	}


	/**
	 * Returns null whenever the option is not USER_SPECIFIED, even if a level was stored earlier.
	 * Switching the option back to USER_SPECIFIED exposes the stored level again.
	 */
	public ByVariable getMiddleOutOverrideReconciliationLevel() {
		if (overrideReconciliationLevelOption == OVERRIDE_RECONCILE_LEVEL_USER_SPECIFIED) {
			return middleOutOverrideReconciliationLevel;
		} else {
			return null;
		}
	}


	/**
	 * Order matters: set the option to USER_SPECIFIED first, or the level passed here is dropped.
	 */
	public void setMiddleOutOverrideReconciliationLevel(ByVariable middleOutOverrideReconciliationLevel) 
			throws DataSpecificationException {
		// ignore attempt to set it if it's not the current option setting
		if (overrideReconciliationLevelOption == OVERRIDE_RECONCILE_LEVEL_USER_SPECIFIED) {
			this.middleOutOverrideReconciliationLevel = middleOutOverrideReconciliationLevel;
		}
	}


	public int getOverrideReconciliationLevelOption() {
		return overrideReconciliationLevelOption;
	}

	/**
	 * Unknown values become SAME_AS_PROJECT. Moving away from USER_SPECIFIED does not clear the
	 * stored middle-out level.
	 */
	public void setOverrideReconciliationLevelOption(int overrideReconciliationLevelOption) 
			throws DataSpecificationException {
		boolean useDefault = true;
		switch (overrideReconciliationLevelOption) {
			case OVERRIDE_RECONCILE_LEVEL_LAST_MODIFIED:
			case OVERRIDE_RECONCILE_LEVEL_USER_SPECIFIED:
			case OVERRIDE_RECONCILE_LEVEL_TOP_DOWN:
			case OVERRIDE_RECONCILE_LEVEL_BOTTOM_UP:				
				useDefault = false;
				break;
		}
		
		if (useDefault) {
			this.overrideReconciliationLevelOption = OVERRIDE_RECONCILE_LEVEL_SAME_AS_PROJECT;
		} else {
			this.overrideReconciliationLevelOption = overrideReconciliationLevelOption;
		}
	}


	public boolean isOverrideReconciliationLevelLocked() {
		return lockOverrideReconciliationLevel;
	}

	public void setLockOverrideReconciliationLevel(boolean lockOverrideReconciliationLevel) {
		this.lockOverrideReconciliationLevel = lockOverrideReconciliationLevel;
	}

	
	public int getReconciliationMode() {
		return reconciliationMode;
	}
	

	/**
	 * Only COMPLY_TO_DIRECTION is kept. Every other int, including constants from other groups,
	 * becomes STRICT_RECONCILE.
	 */
	public void setReconciliationMode(int reconciliationMode) {
		if (reconciliationMode == OVERRIDE_RECONCILE_MODE_COMPLY_TO_DIRECTION) {
			this.reconciliationMode = reconciliationMode;
		} else {
			this.reconciliationMode = OVERRIDE_RECONCILE_MODE_STRICT_RECONCILE;
		}
	}


	public int getConflictCheckMode() {
		return conflictCheckMode;
	}

	/**
	 * Only SKIP_BEFORE_RECONCILE is kept. Any other value becomes FORCE_BEFORE_RECONCILE.
	 */
	public void setConflictCheckMode(int conflictCheckMode) {
		if (conflictCheckMode == OVERRIDE_CONFLICT_CHECK_MODE_SKIP_BEFORE_RECONCILE) {
			this.conflictCheckMode = conflictCheckMode;
		} else {
			this.conflictCheckMode = OVERRIDE_CONFLICT_CHECK_MODE_FORCE_BEFORE_RECONCILE;
		}
	}

}
