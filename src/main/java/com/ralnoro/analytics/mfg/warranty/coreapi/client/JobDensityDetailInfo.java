/*
 * Serializable record of a single job run: when it ran, how many seconds it took, its user and job
 * ids, and an int performance level. All values are set once in the constructor and exposed only
 * through getters.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.client;

import java.io.Serializable;
import java.util.Date;

public class JobDensityDetailInfo implements Serializable {

	private static final long serialVersionUID = 16448L;
	
	private Date   runDate;
	private long   runSeconds;
	private String userId;
	private String jobId;
	private int    performLevel;

	public JobDensityDetailInfo(Date runDate, long runSeconds, String userId, String jobId, int performLevel) {
		this.runDate      = runDate;
		this.runSeconds   = runSeconds;
		this.userId       = userId;
		this.jobId        = jobId;
		this.performLevel = performLevel;
	}	
	
	public Date getRunDate() {
		return runDate;
	}
	public long getRunSeconds() {
		return runSeconds;
	}
	public String getUserId() {
		return userId;
	}
	public String getJobId() {
		return jobId;
	}
	public int getPerformLevel() {
		return performLevel;
	}

}
