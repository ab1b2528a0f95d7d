/*
 * Keeps one user's jobs in arrival order and runs them one at a time on a shared executor service.
 * The head of the list is the job submitted for execution. The queue registers itself as status
 * and progress listener on each job; when a job reports a finished status it is taken off the
 * list, which submits the next head. Changes reach queue listeners as job.added, job.started,
 * job.progressed, job.completed or job.removed events. Suspending only stops new submissions; a
 * running job carries on.
 */
package com.ralnoro.solutions.risk.exec;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

import org.apache.log4j.Logger;

public class DefaultAnalysisJobQueue implements AnalysisJobQueue, ExecutionStatusListener, ProgressListener<AnalysisJob> {
	
	public DefaultAnalysisJobQueue(String userKey, ExecutorService executor) {
		_userKey = userKey;
		_executor = executor;
	}
	
	public void addQueueListener(JobQueueListener listener) {
		if (!_listeners.contains(listener)) {
			_listeners.add(listener);
		}
	}
	
	public AnalysisJob getCurrentExecution() {
		return _currentExecution;
	}

	public List<AnalysisJob> getJobs() {
		// Returns a copy, so callers can iterate while jobs are added or removed.
		return new ArrayList<AnalysisJob>(_jobs);
	}
	
	public void removeQueueListener(JobQueueListener listener) {
		if (_listeners.contains(listener)) {
			_listeners.remove(listener);
		}
	}
	
	protected void fireEvent(JobQueueEvent event) {
		List<JobQueueListener> listeners = new ArrayList<JobQueueListener>(_listeners);
		for (JobQueueListener listener : listeners) {
			listener.queueStatusChanged(event);
		}
	}
	
	public synchronized void addJob(AnalysisJob job) throws ExecutorNotAvailableException {
		// A suspended queue rejects jobs instead of holding them.
		if (isSuspended()) throw new ExecutorNotAvailableException();
		// The queue listens before the job is submitted, so a status change from the job cannot be
		// missed.
		job.addStatusListener(this);
		job.addProgressListener(this);
		_jobs.add(job);
		// Submits the new job only when it becomes the head; with A running, adding B leaves B
		// waiting until A finishes.
		offerNext();
		fireEvent(new JobQueueEvent("job.added", job));
	}
	
	public int getJobCount() {
		return _jobs.size();
	}
	
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append("jobQueue for " + _userKey + " [").append(getJobCount()).append("]\n");
		for (AnalysisJob job : getJobs()) {
			buf.append("   ").append(job).append("\n");
		}
		return buf.toString();
	}
	
	
	private void removeJob(AnalysisJob job) {
		// The job may already be gone, removed in statusChanged; removing it again leaves the list
		// unchanged.
		_jobs.remove(job);
		job.removeStatusListener(this);
		job.removeProgressListener(this);
		fireEvent(new JobQueueEvent("job.removed", job));
		// Offering the next job last lets it start only once this job's listeners are detached.
		offerNext();
	}
	
	private synchronized void offerNext() {
		if (isSuspended()) return;
		AnalysisJob nextJob = nextJob();
		// Comparing with the current job keeps the same head from being submitted twice when
		// offerNext runs repeatedly, as on resume.
		if (nextJob != null && nextJob != _currentExecution) {
			_currentExecution = nextJob;
			log.debug("current execution = " + _currentExecution);
			_executor.submit(nextJob);
		}
	}
	
	private AnalysisJob nextJob() {
		if (_jobs.size() > 0) {
			// The first element is the oldest job still listed, so order of arrival is order of
			// execution.
			return _jobs.get(0);
		}
		return null;
	}

	/**
	 * Any unfinished status is reported as job.started. On a finished status the current job is
	 * cleared and taken off the list, job.completed is fired, and the job is then removed, which
	 * offers the next one.
	 */
	public void statusChanged(AnalysisJob job, ExecutionContext context,
			ExecutionStatus status) {
		String type = "job.started";
		// Done under the queue's monitor, so offerNext, which is synchronized too, never sees the
		// finished job still as current head.
		if (ExecutionStatus.isFinished(status)) {
			type = "job.completed";
			log.debug("setting currentexecution to null");
			synchronized(this) {
				if (job == _currentExecution) {
					_currentExecution = null;
				}
				_jobs.remove(job);
			}
		}
		fireEvent(new JobQueueEvent(type, job));
		// Identical string literals are the same interned object, so this identity test holds
		// exactly when type was set to job.completed above.
		if (type == "job.completed") {
			removeJob(job);
		}
	}

	public void progressUpdate(int currentPos, int finalPos, AnalysisJob job) {
		// Positions are not passed on; listeners learn only which job moved.
		fireEvent(new JobQueueEvent("job.progressed", job));
	}
	
	public synchronized void suspend() {
		log.debug("Suspending user queue " + this);
		// No running job is stopped; offerNext simply returns until resume.
		_suspended = true;
	}
	
	public synchronized void resume() {
		log.debug("Resuming user queue " + this);
		_suspended = false;
		// Resuming submits the head if it is not already current, such as a job left waiting
		// behind one that finished during suspension.
		offerNext();
	}
	
	public synchronized boolean isSuspended() {
		return _suspended;
	}
	
	private List<JobQueueListener> _listeners = new CopyOnWriteArrayList<JobQueueListener>();
	private List<AnalysisJob> _jobs = new Vector<AnalysisJob>();
	private volatile boolean _suspended;
	private String _userKey;
	/**
	 * Volatile so the unsynchronized getCurrentExecution sees the latest job set by other threads.
	 */
	private volatile AnalysisJob _currentExecution;
	private ExecutorService _executor;
	static Logger log = Logger.getLogger(DefaultAnalysisJobQueue.class);
}
