/*
 * Holds the fields of a job status message: the job's type, id and state, the subject it concerns,
 * plus free text and a progress count, all exposed through plain getters and setters.
 */
package com.ralnoro.analytics.mfg.pam.model.dto;

public class MessageBody {
	private String jobType;
	private String jobId;
	private String jobState;
	private String subjectType;
	private String subjectId;
	private String message;
	private int progress;

	/**
	 * This is the only constructor, and it takes the five identifying strings; message stays null
	 * and progress stays 0 until their setters are called, and any field may be reassigned later.
	 */
	public MessageBody(String jobType, String jobId, String jobState,
			String subjectType, String subjectId) {
		this.jobType = jobType;
		this.jobId = jobId;
		this.jobState = jobState;
		this.subjectType = subjectType;
		this.subjectId = subjectId;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public String getJobType() {
		return jobType;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public String getJobId() {
		return jobId;
	}

	public void setJobState(String jobState) {
		this.jobState = jobState;
	}

	public String getJobState() {
		return jobState;
	}

	public void setSubjectType(String subjectType) {
		this.subjectType = subjectType;
	}

	public String getSubjectType() {
		return subjectType;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	public String getSubjectId() {
		return subjectId;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public int getProgress() {
		return progress;
	}
}
