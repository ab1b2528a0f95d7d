/*
 * Tallies one user's commands for a single day, keeping separate batch and interactive counts for
 * each hour of the day.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

public class UserCommandCounts {
	private String userId;
	private int year;
	private int dayOfYear;
	
	// 24 slots for # of jobs in batch in hours 0-23
	private int[] batchCounts = new int[24];
	
	// 24 more slots for # of jobs interactively in hours 0-23
	private int[] interactiveCounts = new int[24];
	
	public UserCommandCounts(String userId, int year, int dayOfYear) {
		this.userId = userId;
		this.year = year;
		this.dayOfYear = dayOfYear;
	}
	
	/**
	 * Clones both hour arrays, so later increments on the copy leave the original unchanged.
	 */
	public UserCommandCounts(UserCommandCounts clonee) {
		this.userId = clonee.userId;
		this.year = clonee.year;
		this.dayOfYear = clonee.dayOfYear;
		this.batchCounts = clonee.batchCounts.clone();
		this.interactiveCounts = clonee.interactiveCounts.clone();
	}

	public String getUserId() {
		return userId;
	}

	public int getYear() {
		return year;
	}

	public int getDayOfYear() {
		return dayOfYear;
	}
	
	/**
	 * hourOfDay indexes the arrays directly, so any value outside 0 to 23 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void incrementCount(int hourOfDay, boolean isInteractive) {
		if (isInteractive) {
			interactiveCounts[hourOfDay]++;
		} else {
			batchCounts[hourOfDay]++;
		}
	}

	/**
	 * Returns the live array, so a caller's changes alter this object's counts.
	 */
	public int[] getBatchCounts() {
		return batchCounts;
	}

	public int[] getInteractiveCounts() {
		return interactiveCounts;
	}
}
