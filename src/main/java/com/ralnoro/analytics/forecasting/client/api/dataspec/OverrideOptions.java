/*
 * Holds override settings as int codes plus one ByVariable. Most setters check the incoming code
 * against the constants below and fall back to a default for anything unknown.
 * initializeDefaultValues gives every field its default in one call. The middle-out level is tied
 * to the reconciliation level option: it is stored and returned only while that option is
 * OVERRIDE_RECONCILE_LEVEL_USER_SPECIFIED. So callers must set the option before setting the
 * level.
 */
package com.ralnoro.analytics.forecasting.client.api.dataspec;

import java.io.Serializable;

public class OverrideOptions implements Serializable
{
    private static final long serialVersionUID = 0x1L;

	/**
	 * Lock-level codes 300 to 302; these are the only values setGlobalOverrideLockLevel keeps.
	 */
	public final static int OVERRIDE_GLOBAL_LOCK_LEVEL_NONE = 300;
	public final static int OVERRIDE_GLOBAL_LOCK_LEVEL_LOCKED = 301;
	public final static int OVERRIDE_GLOBAL_LOCK_LEVEL_RELAXED = 302;
	
	/**
	 * Reconciliation-level codes 310 to 314, accepted by setOverrideReconciliationLevelOption.
	 */
	public final static int OVERRIDE_RECONCILE_LEVEL_SAME_AS_PROJECT = 310;
	public final static int OVERRIDE_RECONCILE_LEVEL_LAST_MODIFIED = 311;
	public final static int OVERRIDE_RECONCILE_LEVEL_USER_SPECIFIED = 312;
	public final static int OVERRIDE_RECONCILE_LEVEL_TOP_DOWN = 313;
	public final static int OVERRIDE_RECONCILE_LEVEL_BOTTOM_UP = 314;

	/**
	 * Mode codes 315 and 316, and conflict-check codes 317 and 318, are each checked by their own
	 * setter.
	 */
	public final static int OVERRIDE_RECONCILE_MODE_STRICT_RECONCILE = 315;
	public final static int OVERRIDE_RECONCILE_MODE_COMPLY_TO_DIRECTION = 316;
	
	public final static int OVERRIDE_CONFLICT_CHECK_MODE_FORCE_BEFORE_RECONCILE = 317;
	public final static int OVERRIDE_CONFLICT_CHECK_MODE_SKIP_BEFORE_RECONCILE = 318;

	/**
	 * Until initializeDefaultValues or a setter runs, these int fields hold 0, which matches none
	 * of the constants above.
	 */
	private int globalOverrideLockLevel;
	private int overrideReconciliationLevelOption;
	/**
	 * Only meaningful while overrideReconciliationLevelOption is
	 * OVERRIDE_RECONCILE_LEVEL_USER_SPECIFIED.
	 */
	private ByVariable middleOutOverrideReconciliationLevel;
    private boolean lockOverrideReconciliationLevel;
	
	private int reconciliationMode;
	

	private int conflictCheckMode;
	
	/**
	 * Clears the middle-out level and unlocks it, and sets each code to the same fallback its
	 * setter uses for unknown input.
	 */
	public void initializeDefaultValues()
	{
		this.globalOverrideLockLevel = OVERRIDE_GLOBAL_LOCK_LEVEL_NONE;
		this.overrideReconciliationLevelOption = OVERRIDE_RECONCILE_LEVEL_SAME_AS_PROJECT;
		this.middleOutOverrideReconciliationLevel = null;
		this.lockOverrideReconciliationLevel = false;
		this.reconciliationMode = OVERRIDE_RECONCILE_MODE_STRICT_RECONCILE;
		this.conflictCheckMode = OVERRIDE_CONFLICT_CHECK_MODE_FORCE_BEFORE_RECONCILE;
	}
	
	public int getGlobalOverrideLockLevel()
	{
		return globalOverrideLockLevel;
	}

	public void setGlobalOverrideLockLevel(int lockLevel) throws DataSpecificationException
	{
		// The switch clears reset only for the three known codes, so any other value, for example
		// 305, stores NONE (300).
		boolean reset = true;
		switch(lockLevel)
		{
			case OVERRIDE_GLOBAL_LOCK_LEVEL_NONE:
				reset = false;
				break;
				
			case OVERRIDE_GLOBAL_LOCK_LEVEL_LOCKED:
				reset = false;
				break;
				

			case OVERRIDE_GLOBAL_LOCK_LEVEL_RELAXED:
				reset = false;
				break;
		}
		if (reset){
			this.globalOverrideLockLevel = OVERRIDE_GLOBAL_LOCK_LEVEL_NONE;
		}
		else
			this.globalOverrideLockLevel = lockLevel;
	}

	/**
	 * Returns null whenever the option is not USER_SPECIFIED, even if a level was stored earlier.
	 * Switching the option back to USER_SPECIFIED exposes that earlier value again.
	 */
	public ByVariable getMiddleOutOverrideReconciliationLevel(){
		if(overrideReconciliationLevelOption==OVERRIDE_RECONCILE_LEVEL_USER_SPECIFIED)
			return middleOutOverrideReconciliationLevel;
		else
			return null;
	}
	
	/**
	 * Silently ignored unless the option is already USER_SPECIFIED, so call
	 * setOverrideReconciliationLevelOption first.
	 */
	public void setMiddleOutOverrideReconciliationLevel(ByVariable middleOutReconciliationLevel) throws DataSpecificationException{
		if(overrideReconciliationLevelOption==OVERRIDE_RECONCILE_LEVEL_USER_SPECIFIED)
			this.middleOutOverrideReconciliationLevel=middleOutReconciliationLevel;
	}

	public int getOverrideReconciliationLevelOption()
	{
		return overrideReconciliationLevelOption;
	}
	
	public void setOverrideReconciliationLevelOption(int reconcileLevelOption) throws DataSpecificationException
	{
		// Unknown codes, for example 315, fall back to SAME_AS_PROJECT (310). A change here does
		// not clear the stored middle-out level.
		boolean reset = true;
		switch(reconcileLevelOption)
		{
			case OVERRIDE_RECONCILE_LEVEL_SAME_AS_PROJECT:
				reset = false;
				break;
				
			case OVERRIDE_RECONCILE_LEVEL_LAST_MODIFIED:
				reset = false;
				break;

			case OVERRIDE_RECONCILE_LEVEL_USER_SPECIFIED:
				reset = false;
				break;

			case OVERRIDE_RECONCILE_LEVEL_TOP_DOWN:
				reset = false;
				break;

			case OVERRIDE_RECONCILE_LEVEL_BOTTOM_UP:
				reset = false;
				break;
		}
		if (reset){
			this.overrideReconciliationLevelOption = OVERRIDE_RECONCILE_LEVEL_SAME_AS_PROJECT;
		}
		else
			this.overrideReconciliationLevelOption = reconcileLevelOption;
			
	}
	
	public boolean isOverrideReconciliationLevelLocked()
	{
		return lockOverrideReconciliationLevel;
	}
	
	public void setLockOverrideReconciliationLevel(boolean lockOverrideReconciliationLevel)
	{
		this.lockOverrideReconciliationLevel = lockOverrideReconciliationLevel;
	}
	
	public int getReconciliationMode()
	{
		return reconciliationMode;
	}
	
	/**
	 * Only COMPLY_TO_DIRECTION is kept; every other value, including 0, becomes STRICT_RECONCILE.
	 */
	public void setReconciliationMode(int reconciliationMode)
	{
		if(reconciliationMode==OVERRIDE_RECONCILE_MODE_COMPLY_TO_DIRECTION)
			this.reconciliationMode=reconciliationMode;
		else
			this.reconciliationMode=OVERRIDE_RECONCILE_MODE_STRICT_RECONCILE;
	}
	
	public int getConflictCheckMode()
	{
		return conflictCheckMode;
	}
	
	/**
	 * Only SKIP_BEFORE_RECONCILE is kept; anything else becomes FORCE_BEFORE_RECONCILE.
	 */
	public void setConflictCheckMode(int conflictCheckMode)
	{
		if(conflictCheckMode==OVERRIDE_CONFLICT_CHECK_MODE_SKIP_BEFORE_RECONCILE)
			this.conflictCheckMode=conflictCheckMode;
		else
			this.conflictCheckMode=OVERRIDE_CONFLICT_CHECK_MODE_FORCE_BEFORE_RECONCILE;
	}
}
