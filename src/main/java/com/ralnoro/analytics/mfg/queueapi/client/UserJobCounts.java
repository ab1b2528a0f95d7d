package com.ralnoro.analytics.mfg.queueapi.client;

/**
 * 
 * UserJobCounts is a Java bean that holds the job counts (batch and interactive) for 24 hours for a user for 1 day
 *
 */
public class UserJobCounts {
	
	private String userId;
	private int year;
	private int dayOfYear;
	/**
	 * One slot per hour, indexed 0 to 23. Every count starts at zero.
	 */
	private int[] batchCounts = new int[24];
	private int[] interactiveCounts = new int[24];

	/**
	 * UserJobCounts
	 * 
	 * constructor for UserJobCounts
	 * @param userId The user id of the user to be represented.  For example, "sas" or "Admin"
	 * @param year The year represented by this object
	 * @param dayOfYear The day of the year represented by this object
	 */
	public UserJobCounts(String userId, int year, int dayOfYear) {
		// userId, year and dayOfYear have no setters, so an instance stays tied to one user and
		// one day.
		this.userId = userId;
		this.year = year;
		this.dayOfYear = dayOfYear;
	}

	/**
	 * UserJobCounts
	 * 
	 * copy constructor for UserJobCounts
	 * @param clonee The original UserJobCounts object to be copied
	 */
	public UserJobCounts(UserJobCounts clonee) {
		this.userId = clonee.userId;
		this.year = clonee.year;
		this.dayOfYear = clonee.dayOfYear;
		this.batchCounts = clonee.batchCounts.clone();
		this.interactiveCounts = clonee.interactiveCounts.clone();
	}

	/**
	 * getUserId
	 * 
	 * @return user id
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * getYear
	 * 
	 * @return year
	 */
	public int getYear() {
		return year;
	}

	/**
	 * getDayOfYear
	 * 
	 * @return day of the year
	 */
	public int getDayOfYear() {
		return dayOfYear;
	}

	/**
	 * incrementCount
	 * 
	 * This method will increment a spot in one of the arrays
	 * @param hourOfDay indicates which of the slots in the array (which hour) should be incremented
	 * @param isInteractive if true then increment the interactive array, if false then icrement the batch array
	 */
	public void incrementCount(int hourOfDay, boolean isInteractive) {
		if (isInteractive) {
			// hourOfDay must be 0 to 23. Any other value throws ArrayIndexOutOfBoundsException
			// before any count changes.
			interactiveCounts[hourOfDay]++;
		} else {
			batchCounts[hourOfDay]++;
		}
	}
	
	/**
	 * getBatchCounts
	 * 
	 * This method will return the array containing the batch job hour of day totals
	 * @return an array that contains the hour of day totals
	 */
	public int[] getBatchCounts() {
		return batchCounts;
	}

	/**
	 * getInteractiveCounts
	 * 
	 * This method will return the array containing the interactive job hour of day totals
	 * @return an array that contains the hour of day totals
	 */
	public int[] getInteractiveCounts() {
		return interactiveCounts;
	}
}
