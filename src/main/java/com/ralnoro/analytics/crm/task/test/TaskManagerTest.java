/*
 * Test implementation of the task manager interface that serves tasks from a static map seeded
 * with four flow tasks at class load, so all instances share the same data. Log calls fabricate
 * entries from the current time, most other calls do nothing or return null, and fireFlowEvent
 * packs its arguments into a MessageImpl and passes it by reflection to an event manager.
 */
package com.ralnoro.analytics.crm.task.test;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.client.LogDO;
import com.ralnoro.analytics.crm.task.client.TaskDO;
import com.ralnoro.analytics.crm.task.client.TaskManagerInterface;
import com.ralnoro.analytics.crm.task.client.TaskStatus;
import com.ralnoro.analytics.crm.task.client.TaskType;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.Message;

/**
 * Test implementation of TaskManagerInterface backed by an in-memory task map.
 */
public class TaskManagerTest implements TaskManagerInterface {
   /**
    * Next id to hand out; the static block leaves it at 5 after using 1 to 4.
    */
   private static int _nextID;
   private static Map _taskMap;

   static {
      _nextID = 1;
      _taskMap = new HashMap(23);

      // Ids are the decimal strings "1" to "4"; each task gets a different status and a priority
      // equal to its id, and all start times are the class-load time.
      TaskDO t1 = new TaskDO(Integer.toString(_nextID++));
      t1.setName("process 1");
      t1.setType(TaskType.TASK_TYPE_FLOW);
      t1.setStatus(TaskStatus.NOT_EXECUTED);
      t1.setPriority(new Integer(1));
      t1.setStart(new Date());

      TaskDO t2 = new TaskDO(Integer.toString(_nextID++));
      t2.setName("process 2");
      t2.setType(TaskType.TASK_TYPE_FLOW);
      t2.setStatus(TaskStatus.EXECUTING);
      t2.setPriority(new Integer(2));
      t2.setStart(new Date());

      TaskDO t3 = new TaskDO(Integer.toString(_nextID++));
      t3.setName("process 3");
      t3.setType(TaskType.TASK_TYPE_FLOW);
      t3.setStatus(TaskStatus.COMPLETED);
      t3.setPriority(new Integer(3));
      t3.setStart(new Date());

      TaskDO t4 = new TaskDO(Integer.toString(_nextID++));
      t4.setName("process 4");
      t4.setType(TaskType.TASK_TYPE_FLOW);
      t4.setStatus(TaskStatus.FAILED);
      t4.setPriority(new Integer(4));
      t4.setStart(new Date());

      _taskMap.put(t1.getId(), t1);
      _taskMap.put(t2.getId(), t2);
      _taskMap.put(t3.getId(), t3);
      _taskMap.put(t4.getId(), t4);
   }

   /**
    * Return a list of all tasks held in the task map.
    */
   public List getTaskList(SID sid) throws RemoteException, ApplicationException {
      List rval = new ArrayList();
      // Copies the values into a new list, so callers can change the list but not the map, though
      // the TaskDO objects are shared; order follows HashMap iteration, not id order.
      Iterator iter = _taskMap.values().iterator();
      while (iter.hasNext()) {
         rval.add(iter.next());
      }
      return rval;
   }

   public List getTaskList(SID sid, TaskStatus [] filter) throws ApplicationException,RemoteException {
      // For now, ignore the filter parameter.
      return getTaskList(sid);
   }

   public TaskDO getTask(SID sid, String taskId) {
      // Returns null for an id not in the map.
      return (TaskDO)_taskMap.get(taskId);
   }

   public boolean checkForRunningTasks(SID sid) {
      // Answers false whatever the session or target.
      return false;
   }

   public boolean checkForRunningTasks(SID sid, String targetId) {
      return false;
   }

   void storeTask(TaskDO task) throws RemoteException, ApplicationException {
      // Adds or replaces the entry under the task's id; getTask and getTaskList see it at once.
      _taskMap.put(task.getId(), task);
   }

   public LogDO getLog(SID sid, String logId) throws ApplicationException {
      // for now, make up something.
      String logId_logName_and_logContent = Long.toString(System.currentTimeMillis());
      return new LogDO(logId_logName_and_logContent,
                       logId_logName_and_logContent,
                       logId_logName_and_logContent);
   }

   public List getLogList(SID sid) throws ApplicationException {
      // for now, make up something.
      String logId_logName_and_logContent = Long.toString(System.currentTimeMillis());
      LogDO log = new LogDO(logId_logName_and_logContent,
                            logId_logName_and_logContent,
                            logId_logName_and_logContent);
      List rval = new ArrayList();
      // Always a one-element list built the same way as getLog.
      rval.add(log);
      return rval;
   }

   public void deleteLog(SID sid, String logId) throws ApplicationException {
      // do nothing for now.
   }

   public void deleteAllLogs(SID sid) throws ApplicationException {
      // do nothing for now.
   }

   public ProblemReport getTaskProblemReport(SID sid, String taskSeqID) throws ApplicationException {
      return null;
   }

   public void fireFlowEvent(SID sid, int mid, String flowId, String nodeId) throws ApplicationException {
      Message msg = new com.ralnoro.analytics.crm.task.test.MessageImpl();
      try {
         msg.setStringProperty("MAEventType", "MAFlowEvent");
         msg.setIntProperty("MAEventId", mid);
         msg.setStringProperty("MAFlowId", flowId);
         msg.setStringProperty("MANodeId", nodeId);
         // With a null session the value is null, which MessageImpl.setStringProperty skips, so
         // the message then has no MASessionId property.
         msg.setStringProperty("MASessionId",(sid != null ? sid.asString() : null));
      } catch (JMSException ex) {
         // JMS errors surface to callers as ApplicationException; failures in sending do not,
         // since sendMessage handles them itself.
         throw new ApplicationException("JMS Error", ex);
      }
      sendMessage(msg);
   }

   private void sendMessage(Message msg) {
      //
      // Look up the event manager by reflection and pass the message to it.
      //
      String eventMgrName = "com.ralnoro.analytics.crm.app.event.EventManager";
      try {
         Class eventMgrClass = Class.forName(eventMgrName);
         // A null parameter-type array is treated as no parameters, so this finds a static
         // no-argument getInstance and invokes it with no target.
         Object eventManager = eventMgrClass.getMethod("getInstance",null).invoke(null,null);
         eventMgrClass.getMethod("sendMessage",new Class[] { Message.class }).invoke(eventManager,new Object[] { msg });
      } catch (Exception e) {
         System.out.println("Failed to send message.");
         e.printStackTrace();
      }
   }

	public void fireAsyncCallCompleteEvent(SID sid, String methodName, String objectType, String objectId) {
		
	}

	/**
	 * Returns null for any key; the two-argument overload below does the same.
	 */
	public Object fetchResult(SID sid, String methodName, String objectId) throws ApplicationException, RemoteException {
		
		return null;
	}

	@Override
	public void fireJMSKeepalive(SID sid) throws RemoteException, ApplicationException{
	
	}

	@Override
	public void fireAsyncCallCompleteEvent(SID sid, String clientlID) throws RemoteException, ApplicationException {
		
	}

	@Override
	public Object fetchResult(SID sid, String callbackObjectKey) throws ApplicationException, RemoteException {
		return null;
	}
	
	public void runQueuedRunnable() throws RemoteException, ApplicationException {
		
	}

	@Override
	public void logTaskDisposition(SID sid) throws RemoteException, ApplicationException {
		
	}
}
