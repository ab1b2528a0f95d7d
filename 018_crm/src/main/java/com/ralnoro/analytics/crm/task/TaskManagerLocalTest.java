/*
 * Implements TaskManagerLocal without an EJB container. Event-firing, submission, logging and
 * removal methods do nothing, while the task queries read from the per-SID TaskCache, so callers
 * only see task sequences already present in that cache. The EJB object methods return null or
 * false.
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
 * All event methods discard their arguments, so nothing fired through this class reaches listeners
 * or changes the cache.
 */
public class TaskManagerLocalTest implements TaskManagerLocal {

	public void fireCampaignEvent(SID sid, int eventType, String campaignId) {
		// no-op		
	}

	public void fireFlowEvent(SID sid, int eventType, String flowId) {
		// no-op		
	}

	public void fireFlowEvent(SID sid, int eventType, String flowId,
			Map sessionState, Serializable flowEnv) {
		// no-op		
	}

	public void fireFlowEvent(SID sid, int eventType, String flowId, String trtId) {
		// no-op		
	}

	public void fireFlowEvent(SID sid, int eventType, String flowId, String trtId,
			Map resultsProps) {
		// no-op		
	}

	public void fireMOEvent(MOMAMessage momaInputData) {
		// no-op		
	}

	public void fireSystemEvent(SID sid, int eventType) {
		// no-op		
	}

	public void fireTaskEvent(SID sid, int eventType, String sequenceName) {
		// no-op		
	}

	public void fireFlowUserMessageEvent(SID sid, String flowId, UserMessageDO userMsg) {
		// no-op		
	}
	public void fireCampGroupUserMessageEvent(SID sid, String campGrpId, UserMessageDO userMsg){
		
	}
	public void fireUserMessageEvent(SID sid, String userLoginId, UserMessageDO userMsg){
		
	}

	public TaskDO getTask(SID sid, String seqName) throws ApplicationException {
		// Looks the sequence up by name in the cache for this SID.
		return TaskCache.getInstance(sid).getTaskSequenceData(seqName);
	}

	public List getTaskList(SID sid) throws ApplicationException {
		// Passes null as the status array, unlike the overload below, which passes the caller's
		// statuses.
		return TaskCache.getInstance(sid).getTaskSequenceDataList(null);
	}

	public List getTaskList(SID sid, TaskStatus[] statuses) throws ApplicationException {
		return TaskCache.getInstance(sid).getTaskSequenceDataList(statuses);
	}

	public ProblemReport getTaskProblemReport(SID sid, String seqName) throws ApplicationException {
		ProblemReport pr = null;
		// A sequence name the cache does not hold yields a null report instead of an exception.
		TaskSequence ts = TaskCache.getInstance(sid).getTaskSequence(seqName);
		if(ts != null){
			pr = ts.getProblemReport();
		}
		return pr;
	}

	public TaskSequence getTaskSequence(SID sid, String taskSeqId) throws ApplicationException {
		return TaskCache.getInstance(sid).getTaskSequence(taskSeqId);
	}

	public void removeOrphanedTasks(SID sid) throws ApplicationException {
		// Changes the cache for this SID, unlike the other non-query methods, which do nothing.
		TaskCache.getInstance(sid).removeOrphanedTaskSequences();
	}

	/**
	 * There is no home or primary key, so both accessors return null.
	 */
	public EJBLocalHome getEJBLocalHome() throws EJBException {
		// no op
		return null;
	}

	public Object getPrimaryKey() throws EJBException {
		// no op
		return null;
	}

	/**
	 * Returns false for every other object, including this one.
	 */
	public boolean isIdentical(EJBLocalObject other) throws EJBException {
		// no op
		return false;
	}

	public void remove() throws RemoveException, EJBException {
		// no op		
	}

	public void retainLog(SID sid, String name, String toLog) {
		// no op		
	}

	/**
	 * Submitted tasks and sequences are dropped, so they never show up in getTask or getTaskList.
	 */
	public void submitTask(SID sid, String taskSeqId, Task innerTask) {
		// no op		
	}

	public void submitTaskSequence(SID sid, TaskSequence taskSequence) {	
		// no op
	}

	public void fireUnlockEvent(SID sid, LockableDO lockableDO) {
		// no op
	}

	public void fireUserMessageEvent(SID sid, LockableDO lockableDO, UserMessageDO userMsg){
		// no op
	}

	public void fireTaskEvent(SID sid, int eventType, String taskSeqId, String taskName) {
		// no op
	}

	
}
