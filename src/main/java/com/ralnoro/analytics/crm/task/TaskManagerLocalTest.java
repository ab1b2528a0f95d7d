/*
 * Stands in for the task manager EJB without a container: each read goes to the TaskCache instance
 * obtained for the caller's SID, while each event, submit, log and keepalive method has an empty
 * body. Reads therefore see only what other code has put into that cache, since nothing called on
 * this class adds to it. The EJB object methods return null or false, so code that compares or
 * removes this object gets no container behaviour.
 */
package com.ralnoro.analytics.crm.task;

import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.client.UserMessageDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.client.TaskDO;
import com.ralnoro.analytics.crm.task.client.TaskStatus;
import com.ralnoro.analytics.crm.task.ejb.Task;
import com.ralnoro.analytics.crm.task.ejb.TaskCache;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerLocal;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.mo.model.moma.MOMAMessage;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.RemoveException;

/**
 * Holds no fields; all state is reached through TaskCache by SID, so two instances behave the same
 * for a given SID.
 */
public class TaskManagerLocalTest implements TaskManagerLocal
{

   /**
    * The fire methods from here to fireUserMessageEvent take their arguments and return at once,
    * so no event is raised and callers that wait for a reaction to these calls will see none.
    */
   public void fireCampaignEvent(SID sid, int type, String campaignId)
   {
   }

   public void fireFlowEvent(SID sid, int type, String flowId)
   {
   }

   public void fireFlowEvent(SID sid, int type, String flowId, Map params, Serializable content)
   {
   }

   public void fireFlowEvent(SID sid, int type, String flowId, String desc)
   {
   }

   public void fireFlowEvent(SID sid, int type, String flowId, String object, Map content)
   {
   }

   public void fireMOEvent(MOMAMessage momaInputData)
   {
   }

   public void fireSystemEvent(SID sid, int event)
   {
   }

   public void fireTaskEvent(SID sid, int type, String taskSeqId)
   {
   }

   public void fireFlowUserMessageEvent(SID sid, String flowId, UserMessageDO userMsg)
   {
   }

   public void fireCampGroupUserMessageEvent(SID sid, String flowId, UserMessageDO userMsg)
   {
   }

   public void fireUserMessageEvent(SID sid, String userLoginId, UserMessageDO userMsg)
   {
   }

   /**
    * Returns whatever the cache holds for taskSeqId, with no lookup beyond the cache.
    */
   public TaskDO getTask(SID sid, String taskSeqId) throws ApplicationException
   {
      // The cache is fetched on each call from the SID rather than held in a field, so the SID
      // passed in decides which cache instance is read.
      TaskCache taskCache = TaskCache.getInstance(sid);
      return taskCache.getTaskSequenceData(taskSeqId);
   }

   public List getTaskList(SID sid) throws ApplicationException
   {
      TaskCache taskCache = TaskCache.getInstance(sid);
      // Passes null as the status array, the same argument the filtered overload would forward
      // unchanged.
      return taskCache.getTaskSequenceDataList(null);
   }

   public List getTaskList(SID sid, TaskStatus[] statusArray) throws ApplicationException
   {
      TaskCache taskCache = TaskCache.getInstance(sid);
      // Filtering by status, including what a null or empty array means, is left entirely to the
      // cache.
      return taskCache.getTaskSequenceDataList(statusArray);
   }

   public ProblemReport getTaskProblemReport(SID sid, String taskSeqId) throws ApplicationException
   {
      ProblemReport pr = null;
      TaskCache cache = TaskCache.getInstance(sid);
      // A single cache lookup by id; the report itself comes from the TaskSequence, not the cache.
      TaskSequence ts = cache.getTaskSequence(taskSeqId);
      // An unknown taskSeqId yields a null report rather than an error.
      if(ts != null)
	  pr = ts.getProblemReport();
      return pr;
   }

   public TaskSequence getTaskSequence(SID sid, String taskSeqId) throws ApplicationException
   {
      TaskCache taskCache = TaskCache.getInstance(sid);
      // Same lookup as the problem report method, but the sequence is handed back as the cache
      // returns it, with no null check.
      return taskCache.getTaskSequence(taskSeqId);
   }

   public void removeOrphanedTasks(SID sid) throws ApplicationException
   {
      TaskCache taskCache = TaskCache.getInstance(sid);
      // Which sequences count as orphaned is decided by the cache; this only triggers it on the
      // instance for this SID.
      taskCache.removeOrphanedTaskSequences();
   }

   /**
    * Log retention is ignored; neither mode nor logId is checked.
    */
   public void retainLog(SID sid, String mode, String logId)
   {

   }

    /**
     * The task is discarded and not added to the TaskCache, so getTask and getTaskList will not
     * find it unless other code caches it.
     */
    public void submitTask(SID sid, String owningObjectId, Task task)
    {
    }

    public void submitTaskSequence(SID sid, TaskSequence sequence)
    {
    }

    /**
     * No container backs these EJB methods: home and primary key are null, isIdentical is always
     * false and remove does nothing.
     */
    public EJBLocalHome getEJBLocalHome() throws EJBException {
        return null;
    }

    public Object getPrimaryKey() throws EJBException {
        return null;
    }

    public boolean isIdentical(EJBLocalObject ejbLocalObject) throws EJBException {
        return false;
    }

    public void remove() throws RemoveException, EJBException {
    }

    /**
     * Unlock and item-level message events are dropped like the other events.
     */
    public void fireUnlockEvent(SID sid, LockableDO item)
    {
    }

    public void fireUserMessageEvent(SID sid, LockableDO item, UserMessageDO userMsg)
    {
    }

    public void fireTaskEvent(SID sid, int eventType, String taskSeqIdentifier, String taskName)
    {
    }
    
    /**
     * Neither overload records a completion, which matches fetchResult never having a result to
     * return.
     */
    public void fireAsyncCallCompleteEvent(SID sid, String asyncEventKey,String objects){
    	
    }
    
    public void fireAsyncCallCompleteEvent(SID sid, String asyncEventKey){
    	
    }

	/**
	 * Always null, so callers get no result for any async key.
	 */
	@Override
	public Object fetchResult(SID sid, String asyncEventKey) throws ApplicationException {
		return null;
	}

	/**
	 * Does nothing, so this call sends no JMS traffic.
	 */
	@Override
	public void fireJMSKeepalive(SID sid) throws ApplicationException {
	}

	/**
	 * Returns at once without running anything.
	 */
	public void runQueuedRunnable() throws ApplicationException {
	}
}
