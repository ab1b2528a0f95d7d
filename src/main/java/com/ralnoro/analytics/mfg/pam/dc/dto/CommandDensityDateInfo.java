/*
 * Holds one calendar date with a job count and an array of slow-job counts, read through getters
 * only; WhatsUpByUserController builds one per day back to the earliest data day to lay out the
 * calendar columns.
 */
package com.ralnoro.analytics.mfg.pam.dc.dto;

import com.ralnoro.analytics.mfg.pam.dc.util.DCUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * Class that loads command observations by date.
 *
 */
public class CommandDensityDateInfo 
    implements Serializable
{
	//
	// Constants
	//
	private static final long serialVersionUID = 16448L;
	
	//
	// Variables
	//
	private Date date;
	private int jobCount;
	private int[] slowJobCounts;
	
	//
	// Construction and initialization
	//
	public CommandDensityDateInfo(
		Date date, 
		int jobCount, 
		String slowJobCountsStr)
	{
		this.date = date;
		this.jobCount = jobCount;
		// DCUtil turns the ':'-delimited string into the array; the controller passes "0:0" for
		// each day.
		this.slowJobCounts = DCUtil.extractNumbersFromDelimitedList(slowJobCountsStr, ":");
	}
	
	//
	// Access
	//
	public Date getDate()
	{
		return date;
	}
	public int getJobCount()
	{
		return jobCount;
	}
	public int[] getSlowJobCounts()
	{
		return slowJobCounts;
	}
}
