/*
 * Carries project-level scoring settings and results: running mode, status and score time, the
 * period count and interval, a start and end time, and whether tests apply on scoring. A project
 * definition keeps a list of these.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

import java.io.Serializable;
import java.util.Date;

public class StabilityMonitoringProjectScoreInfoDTO implements Serializable {

	private static final long serialVersionUID = 1L;
	private Integer runningMode;
	private String scoringStatus;
	private Date scoreDateTime;
	/**
	 * Boxed, so it is null until set; unboxing it to int without a check throws
	 * NullPointerException.
	 */
	private Integer periodCount;
	private String periodInterval;
	/**
	 * Start and end times are kept as plain strings and are never parsed or checked against each
	 * other here, so their format is left to the code that fills them.
	 */
	private String scoringStartTime;
	private String scoringEndTime;
	private boolean applyTestOnScoring;

	public String getScoringStatus() {
		return scoringStatus;
	}

	public void setScoringStatus(String scoringStatus) {
		this.scoringStatus = scoringStatus;
	}

	public Date getScoreDateTime() {
		return scoreDateTime;
	}

	public void setScoreDateTime(Date scoreDateTime) {
		this.scoreDateTime = scoreDateTime;
	}

	public Integer getPeriodCount() {
		return periodCount;
	}

	public void setPeriodCount(Integer periodCount) {
		this.periodCount = periodCount;
	}

	public String getPeriodInterval() {
		return periodInterval;
	}

	public void setPeriodInterval(String periodInterval) {
		this.periodInterval = periodInterval;
	}

	public String getScoringStartTime() {
		return scoringStartTime;
	}

	public void setScoringStartTime(String scoringStartTime) {
		this.scoringStartTime = scoringStartTime;
	}

	public String getScoringEndTime() {
		return scoringEndTime;
	}

	public void setScoringEndTime(String scoringEndTime) {
		this.scoringEndTime = scoringEndTime;
	}

	public boolean getApplyTestOnScoring() {
		return applyTestOnScoring;
	}

	public void setApplyTestOnScoring(boolean applyTestOnScoring) {
		this.applyTestOnScoring = applyTestOnScoring;
	}

	/**
	 * @return the runningMode
	 */
	public Integer getRunningMode() {
		return runningMode;
	}

	/**
	 * @param runningMode
	 *            the runningMode to set
	 */
	public void setRunningMode(Integer runningMode) {
		this.runningMode = runningMode;
	}

}
