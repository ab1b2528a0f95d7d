/*
 * Holds a count, a lock status and a changed flag as mutable fields with getters and setters, and
 * addToCount adds its argument to the current count.
 */
package com.ralnoro.analytics.forecasting.client.impl.overrides;

import java.io.Serializable;

public class OverrideMap implements Serializable {

	private static final long serialVersionUID = 1L;

	int count;
	int lockstatus;	
	private boolean changed;
	
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getLockstatus() {
		return lockstatus;
	}
	public void setLockstatus(int lockstatus) {
		this.lockstatus = lockstatus;
	}
	public void addToCount(int i ){
		this.count+= i;
	}
	public void setChanged(boolean changed) {
		this.changed = changed;	
	}
	public boolean isChanged() {
		return changed;
	}
}
