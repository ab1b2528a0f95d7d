package com.ralnoro.analytics.crm.task.ejb;

import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.client.UserMessageDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.client.TaskDO;
import com.ralnoro.analytics.crm.task.client.TaskStatus;
import com.ralnoro.analytics.mo.model.moma.MOMAMessage;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBLocalObject;

/**
 * Task Manager EJB.
 */
public interface TaskManagerLocal extends EJBLocalObject {
  
  /**
   * Fires an event, with the model object of a specific event.
   * @param msg the Message
   */
  public abstract void fireMOEvent(MOMAMessage msg);
  
  /**
   * Fires an event for a given client flow
   * @param sid SID
   * @param eventType the event type of interest
   * @param flowHandle the client flow handle 
   */
  public abstract void fireFlowEvent(SID sid, int eventType, String flowHandle);

  /**
   * Fires an event for a given client flow, containg the intial and updated flow attributes
   * 
   * @param sid SID
   * @param eventType the event type of interest
   * @param flowHandle the client flow handle 
   * @param flowAttrMap original flow attributes before event
   * @param newFlowAttrMap   flow attributes after event
   */
  public abstract void fireFlowEvent(SID sid, int eventType, String flowHandle, Map flowAttrMap, Serializable newFlowAttrMap);


  /**
   * Fires an event for a given client flow
   * @param sid SID
   * @param eventType the event type of interest
   * @param flowHandle the client flow handle 
   * @param param the data of param
   */
  public abstract void fireFlowEvent(SID sid, int eventType, String flowHandle, String param);

  /**
   * Fires an flow event that also includes an arbitrary mutable map.
   * @param sid
   * @param msgType
   * @param flowId
   * @param param
   * @param paramMap
   */
  public abstract void fireFlowEvent(final SID sid, int msgType, final String flowId, final String param, Map paramMap);

  /**
   * The event is for the client flow functionality. For example, a normal
   * client request for flow creation or modification.
   * 
   * @param sid
   * @param flowHandle
   * @param eventData
   */
  public abstract void fireFlowUserMessageEvent(SID sid, String flowHandle, UserMessageDO eventData);
  
  /**
   * The event is for the user which is represented with the handle.
   * For example user preferences modification.
   * 
   * @param sid
   * @param userHandle
   * @param event
   */  
  public abstract void fireUserMessageEvent(SID sid, String userHandle, UserMessageDO event);
  
  /**
   * Fires an unlock event for the given lockable object. Unlike the fireUserMessageEvent overload
   * for a LockableDO, it carries no UserMessageDO.
   */
  public abstract void fireUnlockEvent(SID sid, LockableDO dO);
  
  /**
   * @param sid
   * @param dO
   * @param event
   */
  public abstract void fireUserMessageEvent(SID sid, LockableDO dO, UserMessageDO event);
  
  /**
   * Fires a campaign event of the given type for a session handle.
   */
  public abstract void fireCampaignEvent(SID sid, int eventType, String sessionHandle);

  /**
   * @param sid
   * @param eventType
   */
  public abstract void fireSystemEvent(SID sid, int eventType);
  
  /**
   * @param sid -
   * @param eventType - type of event fired
   * @param taskSequenceId - id of task sequence for which event was fired
   */
  public abstract void fireTaskEvent(SID sid, int eventType, String taskSequenceId);
  /**
   * @param sid SID
   * @param eventType - type of event fired
   * @param jobId - id/name of the job for which the event was fired
   * @param jawJobReport - job report
   */
  public abstract void fireTaskEvent(SID sid, int eventType, String jobId, String jawJobReport);

  /**
   * Hands a TaskSequence to the task manager. TaskManagerHelper.executeAsync marks the sequence as
   * not pseudoSync before calling this, so listeners receive its task events.
   */
  public abstract void submitTaskSequence(SID sid, TaskSequence taskSequence);
  
  /**
   * Submits a single Task under the given task type rather than a whole TaskSequence.
   */
  public abstract void submitTask(SID sid, String taskType, Task task);
  
  /**
   * Looks up a TaskSequence by the id that TaskManagerHelper passes to fireTaskEvent. Lookup
   * failures surface as ApplicationException.
   */
  public abstract TaskSequence getTaskSequence(SID sid, String taskSequenceId)
      throws ApplicationException;
  
  /**
   * Returns the problem report of the task sequence with this id. TaskManagerHelper records
   * execution failures on the sequence with addProblem rather than throwing them.
   */
  public abstract ProblemReport getTaskProblemReport(SID sid, String taskSequenceId)
      throws ApplicationException;

  /**
   * Removes orphaned tasks for the session. Failures surface as ApplicationException.
   */
  public abstract void removeOrphanedTasks(SID sid)
      throws ApplicationException;

  /**
   * Gets the task identified by the {@link TaskDO} identifier from the
   * persistence layer.
   * 
   * @param sid session identifier.
   * @param taskHandle task identifier.
   * @return task. 
   */
  public abstract TaskDO getTask(SID sid, String taskHandle)
      throws ApplicationException;
  
  /**
   * Gets the list of tasks from the persistence layer.
   * 
   * @param sid session identifier.
   * @return task list.
   */
  public abstract List getTaskList(SID sid)
      throws ApplicationException;
  
  /**
   * Gets the list of tasks from the persistence layer based on the requested
   * task statuses.
   * 
   * @param sid session identifier.
   * @param taskStatusList task status globital constants.
   * @return task list.
   */
  public abstract List getTaskList(SID sid, TaskStatus taskStatusList[])
      throws ApplicationException;
  
  /**
   * Retain a job's log.
   * 
   * @param sid SID
   * @param jobDisplayName
   * @param tempFileName
   */
  public abstract void retainLog(SID sid, String jobDisplayName, String tempFileName); 

  /**
   * Fire an asynchronous call finished event.
   * 
   * @param sid SID
   * @param rid The runnable id.
   */
  public abstract void fireAsyncCallCompleteEvent(SID sid, String rid); 
  
  /** Fire a jms keep alive event.
   * 
   * @param sid
   */
  public void fireJMSKeepalive(SID sid) throws ApplicationException ;
 
  /**
   * Fetch a result based on sid and methodName.
   * 
   * @param sid SID
   * @param methodName name of method
   * @return result that was registered, if there is one, or null
   * @throws ApplicationException if exception was registered with result
   */
  public abstract Object fetchResult(SID sid, String methodName) throws ApplicationException;
}
