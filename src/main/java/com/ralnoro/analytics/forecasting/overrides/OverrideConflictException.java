/*
 * Checked exception for override conflicts that can also carry an OverrideConflicts result. None
 * of the constructors sets it, so getConflicts returns null until setConflicts is called.
 */
package com.ralnoro.analytics.forecasting.overrides;

public class OverrideConflictException extends Exception {
	private OverrideConflicts conflicts;
	
	public OverrideConflictException() {
		super();
	}
	
	public OverrideConflictException(String msg) {
		super(msg);
	}
	
	public OverrideConflictException(Throwable cause) {
		super(cause);
	}
	
	public OverrideConflictException(String msg, Throwable cause) {
		super(msg,cause);
	}

	/**
	 * @return Returns the conflicts.
	 */
	public OverrideConflicts getConflicts() {
		return conflicts;
	}
	/**
	 * @param conflicts The conflicts to set.
	 */
	public void setConflicts(OverrideConflicts conflicts) {
		this.conflicts = conflicts;
	}
	
}
