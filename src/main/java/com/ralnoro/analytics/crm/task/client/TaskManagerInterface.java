package com.ralnoro.analytics.crm.task.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.security.client.SID;

import java.rmi.RemoteException;
import java.util.List;

/**
 * TaskManagerInterface 
 * 
 * Interface used by client to access tasks.
 *
 */
public interface TaskManagerInterface {

    /**
     * Given the TaskID, return the related TaskDO.
     * 
     * @param sid the SID of the user.
     * @param taskID the id of the task to look up.
     * 
     * @return TaskDO the related task.
     * 
     * @throws RemoteException
     * @throws ApplicationException
     */
    public TaskDO getTask(SID sid, String taskID) throws RemoteException, ApplicationException;

    /**
     * Return the task list.
     *
     * @return List the list of TaskDOs
     *
     * @throws RemoteException
     * @throws ApplicationException
     */
    public List getTaskList(SID sid) throws RemoteException, ApplicationException;
    
    /**
     * Return task list filtered for provided statuses.
     *
     * @return List the list of TaskDOs
     *
     * @throws RemoteException
     * @throws ApplicationException
     */
    public List getTaskList(SID sid, TaskStatus[] filterStatus) throws RemoteException, ApplicationException;

    /**
     * true if there are any tasks for this sid in a NOT_EXECUTED or EXECUTING state.
     * (i.e. pending or running)
     *
     * @param sid SID
     *
     * @return boolean
     *
     * @throws RemoteException
     * @throws ApplicationException
     */
    public boolean checkForRunningTasks(SID sid) throws RemoteException, ApplicationException;

    /**
     * true if there are any tasks for this sid in a NOT_EXECUTED or EXECUTING state before the given logID.
     * (i.e. pending or running)
     *
     * @param sid SID
     * @param logID
     *
     * @return boolean
     *
     * @throws RemoteException
     * @throws ApplicationException
     */
    public boolean checkForRunningTasks(SID sid, String logID) throws RemoteException, ApplicationException;

    /**
     * Given a Log ID, return the log DO.
     *
     * @param sid SID of user.
     * @param logID String Log Id.
     *
     * @return LogDO the related log.
     *
     * @throws RemoteException
     * @throws ApplicationException
     */
    public LogDO getLog(SID sid, String logID) throws RemoteException, ApplicationException;

    /**
     * Get a list of LogDO objects corresponding to the SID passed into this method.
     *
     * @param sid SID of user requesting logs.
     *
     * @return List of LogDO instances.
     *
     * @throws RemoteException
     * @throws ApplicationException
     */
    public List getLogList(SID sid) throws RemoteException, ApplicationException;

    /**
     * Given a Log ID, and SID, delete the log for that ID.
     * 
     * @param sid SID of user.
     * @param logID String Log Id.
     * 
     * @throws RemoteException
     * @throws ApplicationException
     */
    public void deleteLog(SID sid, String logID) throws RemoteException, ApplicationException;
    
    /**
     * Given an SID, delete any log information for that user ID. 
     * 
     * @param sid SID of user.
     * 
     * @throws RemoteException
     * @throws ApplicationException
     */
    public void deleteAllLogs(SID sid) throws RemoteException, ApplicationException;
    
    /**
     * For any given task, return the existing ProblemReport.
     * 
     * @param sid SID of user.
     * @param taskID
     * @return null or the ProblemReport stored with the task
     * @throws RemoteException
     * @throws ApplicationException
     */
    public ProblemReport getTaskProblemReport(SID sid, String taskID)
    	throws RemoteException, ApplicationException;
  
    /**
     * Fire the event signalling that the async call with the given key has completed.
     * @param key
     * @throws RemoteException
     */
    public void fireAsyncCallCompleteEvent(SID sid, String key)
    throws RemoteException, ApplicationException;
    
    /**
     * Force fetch on server Async call, since it might be available (and if not, 
     * there must have been an error).
     * 
     * @param sid
     * @param key
     * @throws RemoteException
     */
    public Object fetchResult(SID sid, String key)
    	throws ApplicationException, RemoteException;
    
    /**
     * Fire a JMS keep alive ping event to reset timeout.
     * @throws ApplicationException
     * @throws RemoteException
     */
    public void fireJMSKeepalive(SID sid)
    throws RemoteException, ApplicationException;

    /**
     * Logs the system's tasks by disposition.
     */
    public void logTaskDisposition(SID sid)
    throws RemoteException, ApplicationException;
}
