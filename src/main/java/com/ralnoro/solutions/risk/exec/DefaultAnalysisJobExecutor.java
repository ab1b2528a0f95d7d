/*
 * Runs analysis jobs through one queue per user; each queue is created on first use, keyed by the
 * session user's key, and all queues share a single executor service. Administrative work follows
 * a fixed order. suspend takes the lock for a session and suspends every queue; cancelJobs may
 * then run and waits until the chosen jobs finish; resume, called with the same session, restarts
 * the queues and releases the lock. While suspended, execute fails because a suspended queue
 * rejects new jobs.
 */
package com.ralnoro.solutions.risk.exec;

import com.ralnoro.solutions.risk.RiskUser;
import com.ralnoro.solutions.risk.DefaultLock;
import com.ralnoro.solutions.risk.Lockable;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.solutions.risk.util.Filter;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class DefaultAnalysisJobExecutor  implements AnalysisJobExecutor {
	static Logger log = Logger.getLogger(DefaultAnalysisJobExecutor.class);
	public DefaultAnalysisJobExecutor() {}

	public synchronized boolean isSuspended() { return _suspended; }
	
	public int getJobCount() {
		// Sums the counts of all user queues while holding the map's monitor, so no queue is
		// created mid-count.
		int jobCount = 0;
		synchronized(_userQueues) {
			Iterator<AnalysisJobQueue> iterator = _userQueues.values().iterator();
			while (iterator.hasNext()) {
				jobCount += iterator.next().getJobCount();
			}
		}
		return jobCount;
	}
	
	public void cancelJobs(RiskSession session, Filter<AnalysisJob> criteria, boolean allJobs) throws Exception {
		// Cancellation is only allowed after suspend, so no queue accepts or starts new jobs while
		// the set to cancel is gathered.
		if (!isSuspended()) {
			throw new IllegalStateException("Executor must first be suspended");
		}
		log.debug("Cancelling jobs..., allJobs = " + allJobs);
		List<AnalysisJobQueue> queues;
		synchronized(_userQueues) {
			// Works on a copy so the map's monitor is not held while jobs are cancelled and
			// awaited.
			queues = new ArrayList<AnalysisJobQueue>(_userQueues.values());
		}
		Iterator<AnalysisJobQueue> iterator = queues.iterator();
		List<AnalysisJob> jobsToCancel = new ArrayList<AnalysisJob>();
		while (iterator.hasNext()) {
			AnalysisJobQueue jobQ = iterator.next();
			// With allJobs false, only each queue's running job is considered. With true, every
			// queued job that matches and is unfinished is chosen.
			if (!allJobs) {
				AnalysisJob current = jobQ.getCurrentExecution();
				if (current != null && !ExecutionStatus.isFinished(current.getStatus()) && criteria.accept(current)) 
					jobsToCancel.add(current);
			} else {
				List<AnalysisJob> jobs = jobQ.getJobs();
				for (AnalysisJob job : jobs) {
					if (criteria.accept(job)) {
						if (!ExecutionStatus.isFinished(job.getStatus()))
							jobsToCancel.add(job);
					}
				}
			}
		}
		log.debug("jobs to cancel ..." + jobsToCancel);
		for (AnalysisJob job : jobsToCancel) {
			try {
				log.debug("cancelling " + job);
				// A failing cancel is logged and the loop goes on with the other jobs.
				job.cancel();
			} catch (Exception e) {
				log.error(e, e);
			}
		}
		log.debug("Waiting for confirmation on cancellation requests...");
		// Polls every half second until every chosen job reports a finished status; an interrupt
		// only ends the current sleep.
		while (jobsStillRunning(jobsToCancel)) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
		}
		log.debug("Jobs cancelled");
	}
	
	private boolean jobsStillRunning(List<AnalysisJob> jobs) {
		for (AnalysisJob job : jobs) {
			if (!ExecutionStatus.isFinished(job.getStatus())) return true;
		}
		return false;
	}
	

	public void suspend(RiskSession session) throws Exception {
		// The lock is taken before the suspended check, so the session holds it even if the
		// executor was already suspended.
		_lock.lock(session);
		log.debug("****** suspending job executor ********");
		if (isSuspended()) return;
		synchronized(_userQueues) {
			// The flag is set inside the map's monitor, so a queue created concurrently by
			// getUserQueue sees it and starts suspended.
			_suspended = true;
			Iterator<AnalysisJobQueue> iterator = _userQueues.values().iterator();
			while (iterator.hasNext()) {
				iterator.next().suspend();
			}
		}
		log.debug("****** job executor suspended ********");
	}
	
	public synchronized void resume(RiskSession session) {
		log.debug("****** resuming job executor  ********");
		// Only the session that holds the lock may resume; any other gets IllegalStateException.
		if (_lock.getLockHolder() != session) {
			throw new IllegalStateException("Lock was not acquired");
		}
		_suspended = false;
		synchronized(_userQueues) {
			Iterator<AnalysisJobQueue> iterator = _userQueues.values().iterator();
			while (iterator.hasNext()) {
				// Resuming a queue also offers its head job, so waiting work starts right away.
				iterator.next().resume();
			}
		}
		// The lock is released only after all queues are running again.
		_lock.unlock(session);
		log.debug("******* job executor resumed **********");
	}
	
	public void setExecutorService(ExecutorService execService) {
		_executorService = execService;
	}
	
	private Map<String, AnalysisJobQueue> _userQueues = new Hashtable<String, AnalysisJobQueue>();
	/**
	 * Default pool with threads created as needed; setExecutorService replaces it, but only queues
	 * created afterwards use the new one.
	 */
	private ExecutorService _executorService = Executors.newCachedThreadPool();
	private volatile boolean _suspended;
	private Lockable<RiskSession> _lock = new DefaultLock(this);
	
	
	private AnalysisJobQueue getUserQueue(String userKey) {
		synchronized(_userQueues) {
			AnalysisJobQueue queue = _userQueues.get(userKey);
			if (queue == null) {
				// Queues are created lazily, one per user key, and reused for that user's later
				// jobs.
				queue = new DefaultAnalysisJobQueue(userKey, _executorService);
				_userQueues.put(userKey, queue);
				// A queue created during suspension must not start jobs until resume.
				if (_suspended) queue.suspend();
			}
			return queue;
			
		}
	}


	public void execute(RiskSession session, AnalysisJob job) throws Exception {
		log.debug("starting execution for job " + job + " - session is " + session);
		AnalysisJobQueue userQueue = getUserQueue(session);
		// Throws ExecutorNotAvailableException when the user's queue is suspended.
		userQueue.addJob(job);
		
	}

	public AnalysisJobQueue getUserQueue(RiskSession session) {
		// The session's user must be a RiskUser; its key picks the queue.
		String userid = ((RiskUser) session.getUser()).getKey();
		return getUserQueue(userid);
	}

}
