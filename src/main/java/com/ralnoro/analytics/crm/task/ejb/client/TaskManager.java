/*
 * Remote EJB component interface for the task manager: it inherits the client-side task operations
 * of TaskManagerInterface and the EJBObject lifecycle, and adds calls that fire user-message,
 * unlock, async-completion and keepalive events and that read tasks, task lists and problem
 * reports. Every method declares RemoteException, as remote EJB methods must.
 */
package com.ralnoro.analytics.crm.task.ejb.client;

import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.client.UserMessageDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.client.TaskDO;
import com.ralnoro.analytics.crm.task.client.TaskManagerInterface;
import com.ralnoro.analytics.crm.task.client.TaskStatus;

import java.rmi.RemoteException;
import java.util.List;

import javax.ejb.EJBObject;

public interface TaskManager extends EJBObject, TaskManagerInterface
{
   void fireFlowUserMessageEvent(SID sid, String logId, UserMessageDO message) throws RemoteException;
   /**
    * Overloaded with the lockable form below; this one identifies the target by a log id string.
    */
   void fireUserMessageEvent(SID sid, String logId, UserMessageDO message) throws RemoteException;
   void fireUnlockEvent(SID sid, LockableDO lockable) throws RemoteException;
   void fireUserMessageEvent(SID sid, LockableDO lockable, UserMessageDO message) throws RemoteException;
   ProblemReport getTaskProblemReport(SID sessionId, String taskSeqId) throws ApplicationException, RemoteException;
   TaskDO getTask(SID sid, String taskId) throws ApplicationException, RemoteException;
   List getTaskList(SID sid) throws ApplicationException, RemoteException;
   List getTaskList(SID sessionId, TaskStatus[] filter) throws ApplicationException, RemoteException;
   void fireAsyncCallCompleteEvent(SID sid,String clientlID) throws RemoteException;

   public void fireJMSKeepalive(SID sid) throws RemoteException, ApplicationException;

   /**
    * Returns a plain Object, so callers must cast the result themselves.
    */
   Object fetchResult(SID sid, String callbackObjectKey) throws ApplicationException, RemoteException;
}
