package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.task.client.TaskDO;
import com.ralnoro.analytics.crm.task.client.TaskStatus;
import com.ralnoro.analytics.crm.task.client.TaskType;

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

/** Keeps track of TaskSequences */
public class TaskCache {
	/** Task data lifetime in milliseconds (default 24 hours) */
    private static volatile long TASK_LIFETIME = 24*60*60*1000;
    
    private static ReferenceQueue<Object> _phantomTaskSequenceQueue;
    
    /**
     * The set keeps each phantom reference object reachable. A reference object that is itself
     * collected is never queued, so its session would never be released.
     */
    private static Set<PhantomDecrementingReference<Object>> _phantomReferences;
    
    private static Log _logWithoutSid = null;

    // Ensure the queue and set are initialized
    static {
    	_phantomTaskSequenceQueue = new ReferenceQueue<Object>();
    	_phantomReferences = new HashSet<PhantomDecrementingReference<Object>>();
    }
    
    /**
     * Phantom reference on a sequence's done-executing object. Once that object is collected, this
     * reference is queued and the audit releases the session reservation it carries. The SID is
     * kept only for logging.
     */
    private class PhantomDecrementingReference<T> extends PhantomReference<Object> {
    	private final SID _sid;
    	private final TaskSequence.TaskSessionReservationStatus _reservationStatus; 
    	
		PhantomDecrementingReference(TaskSequence.TaskSessionReservationStatus status, T trackingObject, ReferenceQueue<? super Object> queue) {
			super(trackingObject, queue);
			_sid = null == status ? null : status.getSID();
			_reservationStatus = status;
		}
		
		@Override
		public boolean enqueue() {
			// Clearing once queued lets the referent's memory be reclaimed.
			if(super.enqueue()) {
				clear();
				return true;
			} else {
				return false;
			}
		}
		
		public boolean decrementIfNecessary() throws ApplicationException {
			if(null != _reservationStatus) {
				// Returns whatever releaseSession reports, or false when no reservation status was
				// given.
				return _reservationStatus.releaseSession();
			} else {
				return false;
			}
		}
		
		public SID getSID() {
			return _sid;
		}
    }
    
    /**
     * Sets the task data lifetime in milliseconds. 
     */
    public static void setTaskLifetime(long timeInMillis) {
        // The field is static, so the change applies to every instance. Because it is volatile,
        // other threads see the new value.
        TASK_LIFETIME = timeInMillis;
    }

    /* Static to allow tasks created by other TaskCache instances to run. */
    private static final Map _taskSequences = new HashMap();

    /** Session Identifier */
    private final SID _sid;

	/**
	 * Returns an instance of TaskCache for requested session.
	 * @param sid - State identifier.
	 * @return instance of TaskCache.
	 */
	public synchronized static TaskCache getInstance(SID sid) {
		// Each call returns a new instance. All instances share the static sequence map and
		// phantom set.
		return new TaskCache(sid);
	}
    
	/**
	 * validates that the session is a legitimate session
	 */
	private boolean sessionExists(SID sid) {
		// Returns true when the lookup throws, so a lookup error does not count as a missing
		// session and the sequence is kept.
		boolean rv = false;
		
        try {
            rv = MASessionHelper.sessionExists(sid);
        } catch (ApplicationException ae) {
            getLog().error("Error trying to acquire my Session:", ae);
            rv = true;
        }
        
        return rv;
	}
    
	private Log _log = null;

    /** Constructor */
    private TaskCache(SID sid) {
        _sid = sid;
    }

    /**
     * Returns a list of all the TaskSequence objects in the task cache.
     * @return a list of all the TaskSequence objects in the cache.  Returned list may be empty, but is never null.
     */
    public List getTaskSequenceList() {
        // Pruning covers every session: sequences whose session is gone or that have aged out are
        // removed whatever their SID. Only sequences of this cache's SID are returned.
        List taskSequences = new ArrayList();
        synchronized (_taskSequences) {
			Iterator itr = _taskSequences.values().iterator();
			while (itr.hasNext()) {
				TaskSequence taskSeq = (TaskSequence)itr.next();
				if (!sessionExists(taskSeq.getSID())) {
					// We need to remove the tasks since the session is invalid.
					getLog().debug("Task session is missing, removing it: " + taskSeq.getId());
					itr.remove();
				} else if (hasAgedOut(taskSeq)) {
					// we have exceeded the configured lifetime limit.  remove it.
					getLog().debug("Task has aged out, removing it: " + taskSeq.getId());
					itr.remove();
				} else {
					// We return only entries matching the target sid
					if (_sid.equals(taskSeq.getSID())) {
						// return for normal handling
						taskSequences.add(taskSeq);
	                    getLog().debug("Adding task to task sequence cache: " + taskSeq.getId());
					}
				}
			}
        }
        return taskSequences;
    }
    
    /**
     * Returns the TaskSequence matching the given identifier
     * @param taskSeqId a TaskSequence identifier
     * @return TaskSequence matching the given identifier
     */
    public TaskSequence getTaskSequence(String taskSeqId) {
        TaskSequence taskSeq;
        synchronized (_taskSequences) {
			taskSeq = (TaskSequence)_taskSequences.get(taskSeqId);
        }
    	
    	// The age check runs outside the lock. A sequence found aged out is removed and null is
    	// returned.
    	if (taskSeq != null && hasAgedOut(taskSeq)) {
			synchronized (_taskSequences) {
				_taskSequences.remove(taskSeqId);
				taskSeq = null;
			}
    	}
        return taskSeq;
    }
    
    /**
     * Returns true if the taskSequence data has been in the cache too long.
     * @param taskSeq a TaskSequence object
     * @return true if the provided taskSeq TaskSequence data has been in the cache too long, false otherwise.
     */
    private boolean hasAgedOut(TaskSequence taskSeq) {
    	// Only executed sequences age out, measured from start time rather than finish. Example:
    	// with the default of 86,400,000 ms, an executed sequence started 25 hours ago is removed.
    	long currentTime = System.currentTimeMillis();
    	long startTime = taskSeq.getStartTime();
    	if (taskSeq.isExecuted() && (currentTime - startTime) > TASK_LIFETIME) {
    		return true;
    	}
    	
    	return false;
    }
    
    /**
     * Adds a TaskSequence to the cache.
     * @param taskSeq a TaskSequence object
     */
    public void addTaskSequence(TaskSequence taskSeq) {
		// Null is ignored. If the session were reserved before the phantom reference existed, a
		// collected sequence could leave a reservation that nothing releases. A failed reservation
		// is logged, and the sequence is still cached.
		if(null != taskSeq) {
    		synchronized(_phantomReferences) {
    			PhantomDecrementingReference<Object> ref = new PhantomDecrementingReference<Object>(taskSeq.getSessionReservationStatus(),
    					taskSeq.getDoneExecutingObject(),
    					_phantomTaskSequenceQueue);
    			_phantomReferences.add(ref);
    		}
    		try {
    			taskSeq.reserveSession(); // grab the reservation AFTER registering the phantom reference.
    		} catch(Exception e) {
    			getLog().error("Failed to reserve session: ", e);
    		}
    		synchronized (_taskSequences) {
    			_taskSequences.put(taskSeq.getId(), taskSeq);
    		}
		}
	}
    
    /**
     * Removes the TaskSequence from the cache.
     * @param taskSeqId the TaskSequence id
     */
    public void removeTaskSequence(String taskSeqId) {
		synchronized (_taskSequences) {
			_taskSequences.remove(taskSeqId);
		}
    }

    /**
     * Removes from the cache all the TaskSequences whose SID equals this TaskCache's _sid
     */
    public void removeOrphanedTaskSequences() {
    	synchronized (_taskSequences) {
			Iterator itr = _taskSequences.values().iterator();
			while (itr.hasNext()) {
				TaskSequence taskSeq = (TaskSequence)itr.next();
				// Removes every sequence of this cache's SID, whatever its state.
				if (_sid.equals(taskSeq.getSID())) {
					itr.remove();
				}
			}
    	}
    }
    
    /**
     * Returns a list of task sequence summary data objects. The elements in the
     * list will be TaskDO objects.
     */
    public List getTaskSequenceDataList(TaskStatus[] filter) {
        // This also prunes through getTaskSequenceList, and NOEVENT sequences never appear. A null
        // filter returns all. A status listed twice in the filter adds the sequence twice.
        List taskSequences = getTaskSequenceList();
        List taskSeqData = new ArrayList(taskSequences.size());
        Iterator itr = taskSequences.iterator();
        while (itr.hasNext()) {
            TaskSequence taskSeq = (TaskSequence)itr.next();

            if (TaskType.TASK_TYPE_NOEVENT.equals(taskSeq.getTaskType()) == false) {
                if (filter == null) {
                    // no filter.  just do it
    				TaskDO data = createTaskSequenceDataObject(taskSeq);
                    taskSeqData.add(data);
                } else {
                    // we have a filter.  lets see if we match.
                    for (int i = 0; i < filter.length; i++) {
                        if (taskSeq.getStatus().equals(filter[i])) {
                            // we have a match for our filter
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
     * Returns the summary data for a TaskSequence, or null if not found.
     * @param taskSeqId the TaskSequence id
     */
    public TaskDO getTaskSequenceData(String taskSeqId) {
    	TaskDO data = null;
    	TaskSequence taskSeq = getTaskSequence(taskSeqId);
    	if (taskSeq != null && !TaskType.TASK_TYPE_NOEVENT.equals(taskSeq.getTaskType())) {
    		data = createTaskSequenceDataObject(taskSeq);
    	} 
    	return data;
    }

    /**
     * Creates TaskSequence summary data given the specified TaskSequence.
     * @param taskSeq the TaskSequence
     */
    private TaskDO createTaskSequenceDataObject(TaskSequence taskSeq) {
        TaskDO data = new TaskDO(taskSeq.getId());
	    // The session id comes from this cache, not from the sequence.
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
     * Checks the cache for running/unexecuted task sequences.  If targetId is not null, then the
     * test is limited to task sequences (if any) of that specific target.
     * @param targetId null, or the target identifier of the task sequence to check.
     * @return true if there's a running task sequence, false otherwise.
     */
    public boolean checkForRunningTaskSequences(String targetId) {
    	boolean hasRunningTasks = false;
    	// Only this cache's SID is checked. Here, running means not yet executed.
    	List taskSequences = getTaskSequenceList();
    	Iterator itr = taskSequences.iterator();
    	while (itr.hasNext()) {
    		TaskSequence taskSeq = (TaskSequence)itr.next();
    		
    		// Does the Target match what we're looking for (it matches if the targetId is null)
    		if (targetId == null || targetId.equals(taskSeq.getTargetId())) {
    			
    			// if we're here, then the task sequence matches the target id.
    			if (!taskSeq.isExecuted()) {
    				hasRunningTasks = true;
		    		break;
    			}
    		}
    	}
    	
    	return hasRunningTasks;
    }
    
     /**
     * Get (and create as necessary)
     * @return Log instance for this class.
     */
    private Log getLog() {
        if (_log == null) {
           LoggingService ls = LoggingService.getInstance();
           String className = getClass().getName();
           _log = ls.getLog(_sid, className);
        }
        return _log;
    }
    
    /**
     * This method performs a counting audit and, if necessary, will also perform any necessary
     * decrementing on phantom references found for which TaskSequences were not properly 
     * closed.
     */
    public static void auditTaskSequenceReferences() {
    	// first -- empty out the queue + store any references in the queue to a secondary array.
    	List<PhantomDecrementingReference<Object>> toProcess = null;
    	// The queue is drained under the set lock, but sessions are released outside it, so
    	// addTaskSequence is not blocked while releaseSession runs.
    	synchronized(_phantomReferences) {
    		Reference<? extends Object> ref = _phantomTaskSequenceQueue.poll();
    		while(null != ref) {
    			if(null == toProcess) {
    				toProcess = new ArrayList<PhantomDecrementingReference<Object>>();
    			}
    			@SuppressWarnings("unchecked")
    				PhantomDecrementingReference<Object> phantRef = (PhantomDecrementingReference<Object>) ref;
    			toProcess.add(phantRef);
    			_phantomReferences.remove(phantRef); // no longer interested in this phantom reference.
    			ref = _phantomTaskSequenceQueue.poll();
    		}
    	}
    	// second -  if there is anything to process in the Secondary list, process it.
    	if(null != toProcess) {
    		for(PhantomDecrementingReference<Object> phantRef : toProcess) {
    			try {
    				// A failure on one reference is logged and the rest are still processed. The
    				// reference has already left the set, so it is not retried.
    				if(phantRef.decrementIfNecessary()) {
        				getLogWithoutSID().debug("Decremented counter from Phantom Reference for SID " + SID.toString(phantRef.getSID()));
    				}
    			} catch(Exception e) {
    				getLogWithoutSID().warn("Problem decrementing TaskSequence reference: ", e);
    			}
    		}
    	}
    }
    
    /**
     * Static, unlike getLog, because the audit runs without a session.
     */
    static synchronized Log getLogWithoutSID() {
    	if(null == _logWithoutSid) {
    		_logWithoutSid = LoggingService.getInstance().getLog(TaskCache.class.getName());
    	}
    	return _logWithoutSid;
    }
}
