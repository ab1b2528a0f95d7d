/*
 * Counts one user's commands for one day in 24 hourly slots, kept separately for batch and
 * interactive commands. The user and date are fixed at construction, incrementCount adds one to a
 * slot, and the copy constructor gives an independent duplicate.
 */
package com.ralnoro.analytics.mfg.pam.dc.dto;

public class UserCommandCounts {

    private String userId;
    private int    year;
    private int    dayOfYear;
    // 0-23 index == hour of day
    private int[]  batchCounts = new int[24];
    // 0-23 index == hour of day
    private int[]  interactiveCounts = new int[24];

    public UserCommandCounts(String userId, int year, int dayOfYear) {
        this.userId = userId;
        this.year = year;
        this.dayOfYear = dayOfYear;
    }

    /**
     * The count arrays are copied, so increments through either object do not show in the other.
     */
    public UserCommandCounts(UserCommandCounts clonee) {
        this.userId     = clonee.userId;
        this.year       = clonee.year;
        this.dayOfYear  = clonee.dayOfYear;

        this.batchCounts        = clonee.batchCounts.clone();
        this.interactiveCounts  = clonee.interactiveCounts.clone();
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
     * hourOfDay indexes the array directly, so only 0 to 23 works and any other value throws
     * ArrayIndexOutOfBoundsException. For example, hour 14 with isInteractive false adds one to
     * batchCounts[14].
     */
    public void incrementCount(int hourOfDay, boolean isInteractive) {
        if (isInteractive) {
            interactiveCounts[hourOfDay]++;
        } else {
            batchCounts[hourOfDay]++;
        }
    }

    /**
     * Returns the live array, not a copy, so a caller's writes change this object's counts.
     */
    public int[] getBatchCounts() {
        return batchCounts;
    }

    public int[] getInteractiveCounts() {
        return interactiveCounts;
    }
}
