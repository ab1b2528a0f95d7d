/*
 * A mutable holder of an override count, a lock status code and a changed flag, with plain getters
 * and setters.
 */
package com.ralnoro.analytics.forecasting.overrides;

import java.io.Serializable;

public class OverrideMap implements Serializable{
	int count;
	int lockstatus; //0 is SERIES_OVERRIDE_LOCKSTATUS_ALL_LOCKED, 1 is SERIES_OVERRIDE_LOCKSTATUS_ALL_UNLOCKED, 2 is SERIES_OVERRIDE_LOCKSTATUS_NONE	
	
	private boolean changed;
	
	public int getCount() {
		return count;
	}
	
	public void setCount(int count){
		
		this.count =  count;
	}
	
	public int getLockstatus() {
		return lockstatus;
	}
	
	/**
	 * 
	 * @param lockstatus The new override lockstatus
	 */
	public void setLockstatus(int lockstatus) {
		this.lockstatus = lockstatus;
	}
	
	/**
	 * Adds i to count, so a negative i lowers it; no range is checked.
	 */
	public void addToCount(int i){
		this.count += i;
	}

	
	public void setChanged(boolean b){
		this.changed = b;
	}
	
	public boolean isChanged(){
		return this.changed;
	}
	

}
