package com.ralnoro.analytics.forecasting.swing.fstudio.dataspec;

/**
 * Reconciliation options plus a dirty flag. A setter sets the flag whenever it changes a value.
 */
public class AdvanceReconciliationData {
	private int allocationOrder=-1;
	private boolean weightOption=false;
	private boolean lockZeroOption=false;
	
	private int forceOverrideConflictResolution=-1;
	private int restrictOverrideReoncileDirection=-1;

	/**
	 * Values passed to the constructor don't set it, and nothing here clears it.
	 */
	private boolean isDirty=false;

	public AdvanceReconciliationData(int allocationOrder,boolean weightOption,boolean lockZeroOption,int forceOverrideConflictResolution,int restrictOverrideReoncileDirection) {
		this.allocationOrder=allocationOrder;
		this.weightOption=weightOption;
		this.lockZeroOption=lockZeroOption;
		this.forceOverrideConflictResolution=forceOverrideConflictResolution;
		this.restrictOverrideReoncileDirection=restrictOverrideReoncileDirection;
	}

	/**
	 * Gets the allocationOrder.
	 * @return Returns a int
	 */
	public int getAllocationOrder() {
		return allocationOrder;
	}
	/**
	 * Sets the allocationOrder.
	 * @param allocationOrder The allocationOrder to set
	 */
	public void setAllocationOrder(int allocationOrder) {
		// Setting the same value leaves the flag alone. Changing a value and then restoring it, as
		// in 1 to 2 to 1, still leaves it dirty.
		if (this.allocationOrder!=allocationOrder) {
			isDirty=true;
		}
		this.allocationOrder = allocationOrder;
	}
	/**
	 * Gets the forceOverrideConflictResolution.
	 * @return Returns a int
	 */
	public int getForceOverrideConflictResolution() {
		return forceOverrideConflictResolution;
	}
	/**
	 * Sets the forceOverrideConflictResolution.
	 * @param forceOverrideConflictResolution The forceOverrideConflictResolution to set
	 */
	public void setForceOverrideConflictResolution(int forceOverrideConflictResolution) {
		if (this.forceOverrideConflictResolution!=forceOverrideConflictResolution) {
			isDirty=true;
		}
		this.forceOverrideConflictResolution = forceOverrideConflictResolution;
	}
	
	/**
	 * Gets the lockZeroOption.
	 * @return Returns a boolean
	 */
	public boolean isLockZeroOption() {
		return lockZeroOption;
	}
	/**
	 * Sets the lockZeroOption.
	 * @param lockZeroOption The lockZeroOption to set
	 */
	public void setLockZeroOption(boolean lockZeroOption) {
		if (this.lockZeroOption!=lockZeroOption) {
			isDirty=true;
		}
		this.lockZeroOption = lockZeroOption;
	}
	/**
	 * Gets the restrictOverrideReoncileDirection.
	 * @return Returns a int
	 */
	public int getRestrictOverrideReoncileDirection() {
		return restrictOverrideReoncileDirection;
	}
	/**
	 * Sets the restrictOverrideReoncileDirection.
	 * @param restrictOverrideReoncileDirection The restrictOverrideReoncileDirection to set
	 */
	public void setRestrictOverrideReoncileDirection(int restrictOverrideReoncileDirection) {
		if (this.restrictOverrideReoncileDirection!=restrictOverrideReoncileDirection) {
			isDirty=true;
		}
		this.restrictOverrideReoncileDirection = restrictOverrideReoncileDirection;
	}
	/**
	 * Gets the weightOption.
	 * @return Returns a boolean
	 */
	public boolean isWeightOption() {
		return weightOption;
	}
	/**
	 * Sets the weightOption.
	 * @param weightOption The weightOption to set
	 */
	public void setWeightOption(boolean weightOption) {
		if (this.weightOption!=weightOption) {
			isDirty=true;
		}
		this.weightOption = weightOption;
	}
	/**
	 * Returns true if any option has been changed through a setter
	 * since construction.
	 * @return boolean
	 */
	public boolean isDirty() {
		return isDirty;
	}
}
