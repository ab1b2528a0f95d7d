/*
 * Pairs an event-type string, one of the JOB_* constants, with the AnalysisJob it concerns. It has
 * no setters, and equals and hashCode both use the type and the job, so equal events hash alike.
 */
package com.ralnoro.solutions.risk.exec;

public class JobQueueEvent {
	
	public static final String JOB_ADDED = "job.added";
	public static final String JOB_REMOVED = "job.removed";
	public static final String JOB_STARTED = "job.started";
	public static final String JOB_COMPLETED = "job.completed";
	public static final String JOB_PROGRESSED = "job.progressed";
	
	private String _event;
	private AnalysisJob _job;
	
	public JobQueueEvent(String event, AnalysisJob job) {
		_job = job;
		_event = event;
	}
	
	public AnalysisJob getJob() {
		return _job;
	}
	
	public String getEventType() {
		return _event;
	}

	public String toString() {
		return "JobQueueEvent : " + _event + " for job " + _job;
	}
	
	public boolean equals(Object o) {
		if (!(o instanceof JobQueueEvent)) {
			return false;
		}
		JobQueueEvent other = (JobQueueEvent)o;
		return other.getEventType().equals(_event) && other.getJob().equals(_job);
	}
	
	public int hashCode() {
		// A null field counts as 0: a null event with a job hashing to 7 gives 31 * 0 + 7 = 7.
		int h = (_event == null) ? 0 : _event.hashCode();
		return 31 * h + ((_job == null) ? 0 : _job.hashCode());
	}
	
}
