/*
 * Local EJB view of the task manager, grouping calls that fire flow, campaign, system, task,
 * unlock, user-message and MO events with calls that submit tasks and task sequences and look up
 * sequences, tasks, task lists and problem reports. Instances come from TaskManagerLocalFactory,
 * which either creates one through TaskManagerLocalHome or builds a test implementation.
 */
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

public interface TaskManagerLocal extends EJBLocalObject 
{
    void fireMOEvent(MOMAMessage maMess);

    void fireFlowEvent(SID sid, int eventID, String flowVersion);

    void fireFlowEvent(SID sid, int eventID, String flowVersion,
            Map attributes, Serializable info);

    void fireFlowEvent(SID sid, int eventID, String flowVersion,
            String setBy);

    void fireFlowEvent(SID sid, int eventID, String flowVersion,
            String setBy, Map attributes);

    void fireFlowUserMessageEvent(SID sid, String flowVersion,
            UserMessageDO userMessage);

    void fireUserMessageEvent(SID sid, String relationId,
            UserMessageDO userMessage);

    void fireUnlockEvent(SID sid, LockableDO obj);

    void fireUserMessageEvent(SID sid, LockableDO obj,
            UserMessageDO userMessage);

    void fireCampaignEvent(SID sid, int eventID, String campaignId);

    void fireSystemEvent(SID sid, int eventID);

    void fireTaskEvent(SID sid, int eventID, String taskId);

    void fireTaskEvent(SID sid, int eventID, String taskId, String type);

    void submitTaskSequence(SID sid, TaskSequence tasks);

    /**
     * TaskSequence.executeTasksParallel calls this once for each task it starts, passing the
     * sequence's SID and id. If the call throws, the sequence records a problem and fails the
     * task, and it completes itself when nothing is left to run.
     */
    void submitTask(SID sid, String taskSequenceId, Task task);

    TaskSequence getTaskSequence(SID sid, String id)
            throws ApplicationException;

    ProblemReport getTaskProblemReport(SID sid, String taskId)
            throws ApplicationException;

    void removeOrphanedTasks(SID sid) throws ApplicationException;

    TaskDO getTask(SID sid, String taskId) throws ApplicationException;

    List getTaskList(SID sid) throws ApplicationException;

    List getTaskList(SID sid, TaskStatus[] statuses)
            throws ApplicationException;

    void retainLog(SID sid, String id, String who);
}
