/*
 * Tracks task sequences in one static map keyed by sequence id, shared by every instance; each
 * instance is only a per-session view bound to one SID. Adding a sequence reserves its session and
 * registers a phantom reference on the sequence's done-executing object.
 * auditTaskSequenceReferences later releases the reservations whose tracking objects were
 * collected. Listing methods prune sequences whose session no longer exists or which finished and
 * outlived TASK_LIFETIME. Access to the map synchronizes on the map itself, and access to the
 * reference set synchronizes on that set.
 */
package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.task.client.TaskDO;
import com.ralnoro.analytics.crm.task.client.TaskStatus;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.util.client.ControlProperties;

import java.lang.ref.PhantomReference;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TaskCache {

	/**
	 * Sets the task lifetime in milliseconds. Defaults to 24 hours.
	 * 
	 * @param timeInMillis
	 */
	public static void setTaskLifetime(final long timeInMillis) {
		// The value is static and volatile, so every cache sees it at its next age check.
		TASK_LIFETIME = timeInMillis;
	}

	/**
	 * Ties a session reservation to the reachability of a tracking object. The reservation status
	 * is held strongly so it can still be released after the tracked object is collected.
	 */
	private class PhantomDecrementingReference<T> extends PhantomReference<Object> {
		private final List<SID> _sid;

		private final TaskSequence.TaskSessionReservationStatus _reservationStatus;

		@SuppressWarnings("unchecked")
		PhantomDecrementingReference(TaskSequence.TaskSessionReservationStatus status, T trackingObject,
				ReferenceQueue<? super Object> queue) {
			super(trackingObject, queue);

			// SIDs are captured only for logging. A null status gives null SIDs and makes
			// decrementIfNecessary return false.
			_sid = null == status ? null : status.getSIDs();
			_reservationStatus = status;
		}

		/* (non-Javadoc)
		 * @see java.lang.ref.PhantomReference#enqueue()
		 */
		@Override
		public boolean enqueue() {
			// super.enqueue succeeds only once, so clearing happens only on the call that actually
			// enqueued the reference.
			if (super.enqueue()) {
				clear();
				return true;
			} else {
				return false;
			}
		}

		/**
		 * Returns whatever releaseSession reports. It returns false when no reservation was
		 * recorded.
		 */
		public boolean decrementIfNecessary() throws ApplicationException {
			if (null != _reservationStatus) {
				return _reservationStatus.releaseSession();
			}

			return false;
		}

		public List<SID> getSIDs() {
			return _sid;
		}
	}

	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms.
	 */
	private static volatile long TASK_LIFETIME = 24L * 60L * 60L * 1000L; // 24 Hrs in millis

	private static ReferenceQueue<Object> _phantomTaskSequenceQueue = new ReferenceQueue<Object>();

	/**
	 * Holds the references strongly, because a phantom reference that is itself unreachable would
	 * never be enqueued.
	 */
	private static Set<PhantomDecrementingReference<Object>> _phantomReferences = new HashSet<PhantomDecrementingReference<Object>>();

	/**
	 * Shared by all instances regardless of SID; every read and write locks this map.
	 */
	private static final Map<String, TaskSequence> _taskSequences = new HashMap<String, TaskSequence>();
	private final SID _sid;

	private static Log _logWithoutSid = null;

	/**
	 * Returns a fresh instance on each call. Only the SID and the lazily built log differ between
	 * instances.
	 */
	public static synchronized TaskCache getInstance(final SID sid) {
		TaskCache tc = new TaskCache(sid);
		return tc;
	}

	/**
	 * An error checking the session is logged and not treated as a missing session, so callers
	 * keep that sequence.
	 */
	private boolean sessionExists(SID sid) {
		boolean rv = false;
		try {
			rv = MASessionHelper.sessionExists(sid);
		} catch (final ApplicationException e) {
			getLog().error("Error trying to acquire my Session:", e);
			rv = true;
		}
		return rv;
	}

	private Log _log = null;

	private TaskCache(SID sid) {
		_sid = sid;
	}

	/**
	 * Drops every sequence owned by this SID, logging each id. The iterator's remove keeps the
	 * loop valid while the map shrinks.
	 */
	public void deleteTaskSequences() {
		synchronized (_taskSequences) {
			for (Iterator itr = _taskSequences.values().iterator(); itr.hasNext();) {
				TaskSequence taskSeq = (TaskSequence) itr.next();

				if (_sid.equals(taskSeq.getSID())) {
					getLog().debug("Removing task: " + taskSeq.getId());
					itr.remove();
				}

			} // end of for loop
		} // end of synchronized (_taskSequences)
	}

	public List getTaskSequenceList() {
		return getTaskSequenceList(false);
	}

	/**
	 * Gets the task sequence list, removing sequences whose session is missing or which have aged out.
	 *
	 * @param ignoreSID
	 *            include the sequences of all sessions instead of only those
	 *            of the current SID
	 * @return the task sequence list
	 */
	private List<TaskSequence> getTaskSequenceList(boolean ignoreSID) {
		// Pruning covers every session's sequences, even when ignoreSID is false. Only the
		// survivors are filtered by SID.
		List<TaskSequence> taskSequences = new ArrayList<TaskSequence>();

		synchronized (_taskSequences) {
			for (Iterator itr = _taskSequences.values().iterator(); itr.hasNext();) {
				TaskSequence taskSeq = (TaskSequence) itr.next();
				if (!sessionExists(taskSeq.getSID())) {
					getLog().debug("Task session is missing, removing it: " + taskSeq.getId());

					itr.remove();

				} else if (hasAgedOut(taskSeq)) {
					getLog().debug("Task has aged out, removing it: " + taskSeq.getId());
					itr.remove();
				} else {
					if (ignoreSID || _sid.equals(taskSeq.getSID())) {
						taskSequences.add(taskSeq);
						if (getLog().isDebugEnabled(9)) {
							getLog().debug("Adding task to task sequence list: " + taskSeq.getId());
						}
					}
				}
			}
		}
		return taskSequences;

	}

	/**
	 * Checks neither the SID nor the session. Returns null for an unknown id and for an aged-out
	 * sequence, which it also removes.
	 */
	public TaskSequence getTaskSequence(String taskSeqId) {
		TaskSequence taskSeq;
		synchronized (_taskSequences) {
			taskSeq = _taskSequences.get(taskSeqId);
		}

		if (taskSeq != null && hasAgedOut(taskSeq)) {
			synchronized (_taskSequences) {
				_taskSequences.remove(taskSeqId);
				taskSeq = null;
			}
		}

		return taskSeq;
	}

	/**
	 * Cancel any TaskSequence for the given campaignId
	 * 
	 * @param campaignId
	 * @param cancelReason Error code setting the reason for cancellation
	 * @return true if any sequences were cancelled
	 */
	public boolean cancelTaskSequence(String campaignId, ErrorCode cancelReason) {
		if (null == campaignId) {
			return false;
		}

		boolean rv = false;
		synchronized (_taskSequences) {
			for (final TaskSequence seq : _taskSequences.values()) {
				// Matches on the campaign_id property across all sessions and skips minimized
				// sequences. An already-cancelled sequence keeps its earlier reason and does not
				// count toward the result.
				if (null != seq && !seq.isMinimized() && campaignId.equals(seq.getProperty("campaign_id"))) {
					if (seq.isCancelled()) {
						if (getLog().isDebugEnabled()) {
							getLog().debug(
									"Not cancelling " + seq.getName() + " for ("
											+ ErrorCodeHelper.getErrorMessage(cancelReason)
											+ ") because it is already cancelled for ("
											+ ErrorCodeHelper.getErrorMessage(seq.getCancelReason()) + ")");
						}
					} else {
						seq.cancel(cancelReason);
						rv = true;
					}
				}
			}
		}

		return rv;
	}

	public void cancelAllTaskSequences(ErrorCode cancelReason) {
		synchronized (_taskSequences) {
			for (final TaskSequence seq : _taskSequences.values()) {
				if (null != seq && !seq.isMinimized() && !seq.isCancelled()) {
					// Cancel the sequences of all sessions if SID is null
					if (null == _sid || _sid.equals(seq.getSID())) {
						seq.cancel(cancelReason);
					}
				}
			}
		}
	}

	/**
	 * Only executed sequences age out, and the age is measured from the start time. Example: a
	 * sequence executed and started at 0 and checked at 86,400,001 ms is aged out; one still
	 * running never is.
	 */
	private boolean hasAgedOut(TaskSequence taskSeq) {
		long currentTime = System.currentTimeMillis();

		long startTime = taskSeq.getStartTime();

		if (taskSeq.isExecuted() && ((currentTime - startTime) > TASK_LIFETIME)) {
			return true;
		}

		return false;
	}

	/**
	 * A null argument is ignored. A failed reservation is only logged, and the sequence is still
	 * added. A duplicate id replaces the map entry, but the earlier phantom reference stays
	 * registered.
	 */
	public void addTaskSequence(TaskSequence taskSeq) {

		if (null != taskSeq) {
			delayIfConfigured();

			try {
				taskSeq.reserveSession();
			} catch (final Exception e) {
				getLog().error("Failed to reserve session: ", e);
			}

			// Built after reserveSession so that the reference captures the reservation status
			// just made.
			synchronized (_phantomReferences) {
				PhantomDecrementingReference<Object> ref = new PhantomDecrementingReference<Object>(
						taskSeq.getSessionReservationStatus(), taskSeq.getDoneExecutingObject(), _phantomTaskSequenceQueue);

				_phantomReferences.add(ref);
			}

			synchronized (_taskSequences) {
				_taskSequences.put(taskSeq.getId(), taskSeq);
			}
		}
	}

	/**
	 * Introduce the artificial delay specified by property 'sas.ci.debug.taskseq.delay.submit'
	 */
	private static void delayIfConfigured() {
		// The property is in seconds with a default of 0. For example, 3 becomes a 3000 ms sleep;
		// zero or a negative value skips the sleep.
		final long delaySec = ControlProperties.getLongProperty("sas.ci.debug.taskseq.delay.submit", 0);
		final long delay = delaySec * 1000L;

		if (0L < delay) {
			try {
				getLogWithoutSID().debug("As per configuration, sleeping for " + delay + " ms");
				Thread.sleep(delay);
			} catch (final Throwable t) {
				// Catching InterruptedException clears the thread's interrupt flag, so it is set
				// again here. The method then returns without completing the delay.
				if (t instanceof InterruptedException) {
					Thread.currentThread().interrupt();
				}
				getLogWithoutSID().error("Unable to sleep:", t);
			}
		}
	}

	/**
	 * Removes by id with no SID check; an unknown id changes nothing.
	 */
	public void removeTaskSequence(String taskSeqId) {
		synchronized (_taskSequences) {
			_taskSequences.remove(taskSeqId);
		}
	}

	public void removeOrphanedTaskSequences() {
		synchronized (_taskSequences) {
			for (Iterator itr = _taskSequences.values().iterator(); itr.hasNext();) {
				TaskSequence taskSeq = (TaskSequence) itr.next();
				if (_sid.equals(taskSeq.getSID())) {
					itr.remove();
				}
			}
		}
	}

	/**
	 * Uses this SID's pruned list and hides NOEVENT sequences. A null filter includes every
	 * remaining sequence. Otherwise one entry is added per matching filter element, so a status
	 * listed twice adds a sequence twice.
	 */
	public List getTaskSequenceDataList(TaskStatus[] filter) {
		List taskSequences = getTaskSequenceList();
		List taskSeqData = new ArrayList(taskSequences.size());

		for (Iterator itr = taskSequences.iterator(); itr.hasNext();) {
			TaskSequence taskSeq = (TaskSequence) itr.next();

			// event queue taskSequences are for internal use only and should
			// not be visible to UI
			if (!TaskType.TASK_TYPE_NOEVENT.equals(taskSeq.getTaskType())) {

				if (filter == null) {
					TaskDO data = createTaskSequenceDataObject(taskSeq);
					taskSeqData.add(data);
				} else {
					for (int i = 0; i < filter.length; i++) {
						if (taskSeq.getStatus().equals(filter[i])) {
							TaskDO data = createTaskSequenceDataObject(taskSeq);
							taskSeqData.add(data);
						}
					}
				}
			}
		}

		return taskSeqData;
	}

	/**
	 * Returns null for an unknown, aged-out or NOEVENT sequence.
	 */
	public TaskDO getTaskSequenceData(String taskSeqId) {
		TaskDO data = null;

		TaskSequence taskSeq = getTaskSequence(taskSeqId);

		// event queue taskSequences are for internal use only and should not be visible to UI
		if (taskSeq != null && !TaskType.TASK_TYPE_NOEVENT.equals(taskSeq.getTaskType()))
		{
			data = createTaskSequenceDataObject(taskSeq);
		}

		return data;
	}

	private TaskDO createTaskSequenceDataObject(TaskSequence taskSeq) {
		// The session id comes from this cache's SID rather than from the sequence, and the
		// priority is always 0.
		TaskDO data = new TaskDO(taskSeq.getId());
		data.setSessionId(_sid);
		data.setName(taskSeq.getName());
		data.setStatus(taskSeq.getStatus());
		data.setType(taskSeq.getTaskType());
		data.setPriority(0);
		data.setStart(taskSeq.getStartTime());
		data.setElapsedTime(taskSeq.getElapsedTime());
		data.setTargetId(taskSeq.getTargetId());
		data.setProblemReport(taskSeq.getProblemReport());

		return data;
	}

	/**
	 * A null targetId matches any target. Returns true on the first unexecuted sequence of this
	 * SID that remains after pruning.
	 */
	public boolean checkForRunningTaskSequences(String targetId) {
		boolean hasRunningTasks = false;
		List taskSequences = getTaskSequenceList();

		for (Iterator itr = taskSequences.iterator(); itr.hasNext();) {
			TaskSequence taskSeq = (TaskSequence) itr.next();
			if (((targetId == null) || (targetId.equals(taskSeq.getTargetId()))) && !taskSeq.isExecuted()) {
				hasRunningTasks = true;
				break;
			}
		}

		return hasRunningTasks;
	}

	private Log getLog() {

		// Built on first use from this instance's SID.
		if (_log == null) {
			LoggingService ls = LoggingService.getInstance();
			String className = this.getClass().getName();
			_log = ls.getLog(_sid, className);
		}

		return _log;
	}

	/**
	 * Process any outstanding references for TaskSequence. These references are generated when the TaskSequences are
	 * added to the TaskCache and are enqueued once their tracking object is no longer reachable. This method ensures
	 * that the session reservations of enqueued references get released.
	 */
	public static void auditTaskSequenceReferences() {
		// Works in two phases. First it drains the queue while holding the reference set's lock,
		// then it releases the reservations outside that lock. Each failed release is logged and
		// the rest still proceed.
		List<PhantomDecrementingReference<Object>> toProcess = null;

		synchronized (_phantomReferences) {
			// First, process the elements that were enqueued
			for (Reference<? extends Object> ref = _phantomTaskSequenceQueue.poll(); null != ref; ref = _phantomTaskSequenceQueue
					.poll()) {
				if (null == toProcess) {
					toProcess = new ArrayList<PhantomDecrementingReference<Object>>();
				}

				@SuppressWarnings("unchecked")
				PhantomDecrementingReference<Object> phantRef = (PhantomDecrementingReference<Object>) ref;

				toProcess.add(phantRef);

				// Dropping the strong hold lets the processed reference be collected.
				_phantomReferences.remove(phantRef);
			}
		}

		// toProcess is null if nothing was enqueued
		if (null != toProcess) {
			for (PhantomDecrementingReference<Object> phantRef : toProcess) {

				try {
					if (phantRef.decrementIfNecessary()) {
						getLogWithoutSID().debug(
								"Decremented counter from Phantom Reference for SID " + SID.toString(phantRef.getSIDs()));
					}
				} catch (final Exception e) {
					getLogWithoutSID().error("Problem decrementing TaskSequence reference: ", e);
				}
			}
		}
	}

	static synchronized Log getLogWithoutSID() {
		if (null == _logWithoutSid) {
			// A single log shared by every instance, used where no SID applies.
			_logWithoutSid = LoggingService.getInstance().getLog(TaskCache.class.getName());
		}

		return _logWithoutSid;
	}

	/**
	 * Dumps TaskSequence disposition to the log for debugging
	 *
	 * @param sid
	 * @throws ApplicationException
	 */
	static void logSystemTaskDisposition(SID sid) throws ApplicationException {
		TaskCache tc = TaskCache.getInstance(sid);
		// ignoreSID is true, so this covers every session and also prunes missing or aged-out
		// sequences as a side effect.
		final List<TaskSequence> sequences = tc.getTaskSequenceList(true);
		if (null == sequences || sequences.isEmpty()) {
			return;
		}

		final StringBuilder b = new StringBuilder();

		for (TaskSequence ts : sequences) {
			if (null != ts && !ts.isMinimized()) {
				int progress = 0;
				// The sequence's lock keeps its state fixed across the passes. Each pass resumes
				// at the returned progress, and the loop stops when that progress no longer
				// changes. Example: returns of 5, 9, 9 mean three calls.
				synchronized (ts) {
					int newProgress = 0;
					do {
						// The buffer is reset each pass so that every chunk is logged only once.
						b.setLength(0);
						progress = newProgress;
						newProgress = ts.logDisposition(b, 1, 1, progress);
						if (b.length() > 0) {
							getLogWithoutSID().debug(b);
						}
					} while (newProgress != progress);
				}
			}
		}
	}
}
