/*
 * Runs task sequences either asynchronously, by submitting them through a newly created
 * TaskManager bean, or synchronously in the calling thread. Both paths put the sequence in the
 * session's TaskCache and set a "pseudoSync" property. notifyTaskEventListeners reads that flag to
 * skip task events for synchronous runs, and also skips NOEVENT sequences. Execution errors are
 * logged and added to the sequence's problem report, not thrown.
 */
package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.ejb.EJBUtil;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.util.MAUtil;

import javax.ejb.CreateException;

/**
 * The TaskManagerHelper class is a convenience class that provides static convenience methods. 
 * Some methods simply delegate.
 */
public final class TaskManagerHelper {
	/**
	 * Sends a task sequence to TaskManager to process asynchronously.
	 */
	
	public static void executeAsync(SID sid, TaskSequence taskSequence) throws ApplicationException {
		TaskManagerLocal taskMgr = getTaskManager();
		// pseudoSync false means events 401 and 400 are fired when the queued sequence later runs.
		taskSequence.addProperty("pseudoSync", new Boolean(false));
		taskMgr.submitTaskSequence(sid,taskSequence);
	}
	
	public static void executeSync(SID sid, TaskSequence taskSequence) throws ApplicationException {
		// The sequence is cached first so it can be found by id. It then runs in the caller's
		// thread, with task events suppressed.
		TaskCache.getInstance(sid).addTaskSequence(taskSequence);
		taskSequence.addProperty("pseudoSync", new Boolean(true));	
		executeTaskSequence(taskSequence);		
	}
	
	public static TaskManagerLocal getTaskManager() throws ApplicationException {
		try {
			TaskManagerLocalHome taskMgrLocalHome = (TaskManagerLocalHome)EJBUtil.getEJB(TaskManagerLocalHome.class);
			// A new local bean is created on every call; a CreateException is wrapped in
			// InfrastructureException.
			TaskManagerLocal taskMgr = taskMgrLocalHome.create();
			return taskMgr;
		} catch (CreateException e) {
			throw new InfrastructureException("Error creating " + TaskManagerLocal.class.getName(), e);
		}
	}
	
	/**
	 * Fires notification messages to task listeners, and then executes
	 * this task sequence. Any problems are added to the task sequence's
	 * problem report.
	 *
	 */
	static void executeTaskSequence(TaskSequence taskSeq) {
		
		SID sid = taskSeq.getSID();	
		// Event 401 is fired before 400, and both come before execute(true). Exceptions from
		// execution are logged and recorded as problems, never rethrown.
		notifyTaskEventListeners(taskSeq, 401);		
		try {
			notifyTaskEventListeners(taskSeq, 400);
			taskSeq.execute(true);
			
		} catch (Exception e) {
			getLog(sid).error("Execution error from task sequence: "		
							+ taskSeq.getName(), e);
			if (e.getStackTrace() != null) {
				MAUtil.logStackTrace(getLog(sid), e);
			}
			try {
				taskSeq.addProblem(new MAProblem(null, null, null, null, e));
			} catch (Exception ee) {
				getLog(sid).error("Unable to create error message for TaskSequence", ee);
			}
		}
	} 
	
	static void notifyTaskEventListeners(TaskSequence taskSeq, int event) {
		// A missing property reads as null and counts as not pseudoSync, so the events are sent.
		Boolean isPseudoSync = (Boolean)taskSeq.getProperty("pseudoSync");	
		if (isPseudoSync != null && isPseudoSync.booleanValue()) {
			if (getLog(taskSeq.getSID()).isDebugEnabled()) {
				StringBuffer stb = new StringBuffer();
				stb.append("Skipping sending message type ");
				stb.append(event);
				stb.append(" for TaskSequence ");
				stb.append(taskSeq.getName());
				stb.append(" because executing pseudoSync");
				getLog(taskSeq.getSID()).debug(stb.toString());
			}
		} else {

			//If the task sequence is a NOEVENT type, don't send the task event!
			if (!TaskType.TASK_TYPE_NOEVENT.equals(taskSeq.getTaskType())) {
				try {
					getTaskManager().fireTaskEvent(taskSeq.getSID(),
							event, taskSeq.getId());
				} catch (Exception e) {
					// A failure to fire the event is only logged and does not stop execution.
					getLog(taskSeq.getSID()).error("Problem firing event " + event 
							+ " for task sequence: " + taskSeq.getName(), e);
				}
			}
		} 
	}
	
	static Log getLog(SID sid) {
		// Logs under TaskExecutorBean's class name.
		return LoggingService.getInstance().getLog(sid, TaskExecutorBean.class.getName());
	}
}
