/*
 * Carries one user's finished job counts for one day, split into interactive and batch, with the
 * day given as a year and a day of year; WhatsUpByUserController groups these by user id into
 * per-user ranges for the graph and the table.
 */
package com.ralnoro.analytics.mfg.pam.dc.dto;

import java.io.Serializable;

/**
 * Used for dtos to load up the summarized data for the command table.  
 *
 */
public class CommandFinishedInfo implements Serializable
{
    //
    // Constants
    //
    private static final long serialVersionUID = 16448;
    
    //
    // Variables
    //
    private String userId;
    private int year;
    private int dayOfYear;
    private int jobCountInteractive;
    private int jobCountBatch;
	
	//
	// Construction and initialization
	//
	public CommandFinishedInfo(String userId, int year, int dayOfYear, int jobCountInteractive, int jobCountBatch)
	{
	    this.userId = userId;
		this.year = year;
		this.dayOfYear = dayOfYear;
		this.jobCountInteractive = jobCountInteractive;
		this.jobCountBatch = jobCountBatch;
	}
	
	//
	// Access
	//
	public String getUserId()
	{
	    return userId;
	}
	public int getYear()
	{
		return year;
	}
	public int getDayOfYear()
	{
		return dayOfYear;
	}
    /**
     * Only the two counts have setters; user id, year and day of year stay fixed after
     * construction, so the grouping by user id does not shift.
     */
    public void setJobCountInteractive(int count)
    {
        jobCountInteractive = count;
    }
	public int getJobCountInteractive()
	{
		return jobCountInteractive;
	}
    public void setJobCountBatch(int count)
    {
        jobCountBatch = count;
    }
	public int getJobCountBatch()
	{
		return jobCountBatch;
	}
	
}
