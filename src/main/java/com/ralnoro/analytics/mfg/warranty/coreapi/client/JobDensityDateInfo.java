/*
 * Holds one date's total job count and an int array of slow-job counts. The constructor parses
 * that array from a colon-delimited string using QueueClientUtil.extractNumbersFromDelimitedList.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import com.ralnoro.analytics.mfg.warranty.queueapi.client.QueueClientUtil;

import java.io.Serializable;
import java.util.Date;

public class JobDensityDateInfo implements Serializable {
	
	private static final long serialVersionUID = 16448L;
	
	private Date    date;
	private int     jobCount;
	private int[]   slowJobCounts;

	public JobDensityDateInfo(Date date, int jobCount, String slowJobCountsStr) {
		this.date    = date;
		this.jobCount = jobCount;
		this.slowJobCounts = QueueClientUtil.extractNumbersFromDelimitedList(slowJobCountsStr, ":");
	}

	public Date getDate() {
		return date;
	}
	public int getJobCount() {
		return jobCount;
	}
	/**
	 * Returns the stored array itself, so changes a caller makes show up in this object.
	 */
	public int[] getSlowJobCounts() {
		return slowJobCounts;
	}
}
