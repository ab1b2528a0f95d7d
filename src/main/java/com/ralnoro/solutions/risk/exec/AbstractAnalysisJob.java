/*
 * Base for analysis jobs: gives each instance a unique id, keeps status and progress listener
 * lists, and holds the status under one rule, that once a finished status is set later changes are
 * ignored. Subclasses implement run and getExecutionContext, call setStatus as work moves on, and
 * call fireProgressChanged to report progress. setStatus notifies status listeners outside the
 * lock, passing the current execution context. Start and end times stay at -1 until a subclass
 * sets them.
 */
package com.ralnoro.solutions.risk.exec;

import java.rmi.dgc.VMID;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class AbstractAnalysisJob implements AnalysisJob {

	public AbstractAnalysisJob() {
		// VMID strings are meant to be unique across hosts and runs, and hashCode and toString
		// both rely on this id.
		_id = new VMID().toString();
	}
	
	public void setName(String name) {
		_name = name;
	}
	
	public String getName() { return _name; }
	public String getId() { return _id; }

	public void addStatusListener(ExecutionStatusListener listener) {
		// A listener already present is not added twice, so it is notified once per change.
		if (!_executionStatusListeners.contains(listener))
			_executionStatusListeners.add(listener);
	}

	public void removeStatusListener(ExecutionStatusListener listener) {
		if (_executionStatusListeners.contains(listener))
			_executionStatusListeners.remove(listener);
	}


	public void addProgressListener(ProgressListener<AnalysisJob> listener) {
		if (!_progressListeners.contains(listener)) {
			_progressListeners.add(listener);
		}
	}

	public void removeProgressListener(ProgressListener<AnalysisJob> listener) {
		if (_progressListeners.contains(listener)) {
			_progressListeners.remove(listener);
		}
	}

	public long getStartTime() {
		return _startTime;
	}

	public long getEndTime() {
		return _endTime;
	}

	protected void setStartTime(long startTime) {
		_startTime = startTime;
	}

	protected void setEndTime(long endTime) {
		_endTime = endTime;
	}

	/**
	 * Maps a numeric status code: 1 to RUNNING, 2 or 4 to FAILED, 6 to CANCELED and 7 to WAITING.
	 * Any other value, such as 0 or 3, falls to COMPLETED.
	 */
	protected ExecutionStatus convertStatus(int foundationStatusCode) {
        ExecutionStatus status = ExecutionStatus.COMPLETED;
        switch (foundationStatusCode) {
            case 1:
                status = ExecutionStatus.RUNNING;
                break;
            case 2:
            case 4:
                status = ExecutionStatus.FAILED;
                break;
            case 6:
                status = ExecutionStatus.CANCELED;
                break;
            case 7:
                status = ExecutionStatus.WAITING;
                break;
            default:
            	status = ExecutionStatus.COMPLETED;
        }
        return status;
    }

	private void fireStatusChanged(ExecutionStatus status) {
		if (log.isDebugEnabled())
			log.debug("firing status changed :" + status);
		// Notifies from a copy so a listener may remove itself during the callback, as the job
		// queue does when a job completes.
		List<ExecutionStatusListener> listeners = new ArrayList<ExecutionStatusListener>(_executionStatusListeners);
		ExecutionContext context = null;
		// If the context cannot be built, the error is logged and listeners still get the status,
		// with a null context.
		try {
			context = getExecutionContext();
		} catch (Exception e) {
			log.error(e, e);
		}
		for (ExecutionStatusListener listener : listeners) {
			listener.statusChanged(this, context, status);
		}
	}

	protected void fireProgressChanged(int current, int total) {
		// Also iterates over a copy, so a listener may unregister while being notified.
		List<ProgressListener> listeners = new ArrayList<ProgressListener>(_progressListeners);
		for (ProgressListener<AnalysisJob> listener : listeners) {
			listener.progressUpdate(current, total, this);
		}
	}
	
	protected void fireStatusChanged() {
		// Reads the status afresh, so if another thread changed it meanwhile, the newer value is
		// reported.
		ExecutionStatus status = getStatus();
		fireStatusChanged(status);
	}
	
	public abstract ExecutionContext getExecutionContext() throws Exception;
	public abstract void run();
	

	@Override
	public String toString() {
		return getId() + " [" + getStatus() + "]";
	}
	
	protected void setStatus(ExecutionStatus status) {
		synchronized(this) {
			// Repeating the current status fires nothing. Once a finished status is held, no later
			// status replaces it, so a late RUNNING cannot undo CANCELED.
			if (_status == status) return;
			if (ExecutionStatus.isFinished(_status)) return;
			_status = status;
		}
		// Listeners run after the monitor is released, so they do not execute while this job's
		// lock is held.
		fireStatusChanged();
	}
	
	public synchronized ExecutionStatus getStatus() {
		return _status;
	}
	
    @Override
	public int hashCode() {
		return _id.hashCode();
	}

	/**
	 * -1 marks a time the subclass has not yet set.
	 */
	private long _startTime = -1;
	private volatile long _endTime = -1;
	private String _id, _name;
    private List<ExecutionStatusListener> _executionStatusListeners = new ArrayList<ExecutionStatusListener>();
    private List<ProgressListener<AnalysisJob>> _progressListeners = new ArrayList<ProgressListener<AnalysisJob>>();
	/**
	 * Every job starts as WAITING.
	 */
	private volatile ExecutionStatus _status = ExecutionStatus.WAITING;
	
	static Logger log = Logger.getLogger(AbstractAnalysisJob.class);
}
