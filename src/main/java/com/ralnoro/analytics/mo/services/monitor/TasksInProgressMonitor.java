package com.ralnoro.analytics.mo.services.monitor;

import com.ralnoro.analytics.mo.configmanager.Configuration;
import com.ralnoro.analytics.mo.db.DBQueryManager;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.InputDataStatus;
import com.ralnoro.analytics.mo.model.moma.MOMATask;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.server.WorkspaceConnectionFactory;
import com.ralnoro.analytics.mo.services.context.ServicesContextUtil;
import com.ralnoro.analytics.mo.util.Constants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * A tasks in progress monitor object.
 * Used to indicate to other users, that can be currently running tasks that are affected by a refresh or optimization, that there is a conflict.
 * e.g. Tasks are currently in progress using an input data and another user's refresh or optimization is trying to refresh this or another input data in the cache.
 */
public class TasksInProgressMonitor
{
    /**
     * Per-user counts by input data, per-scenario counts and refresh entries are kept in three
     * maps. Every change to them happens inside a synchronized method of this instance.
     */
    private static final Logger log = Logger.getLogger(TasksInProgressMonitor.class.getName());
    private static final long MILLISECONDS_IN_SECOND = 1000;

    /**
     * configuration
     */
    private Configuration configuration;

    /**
     * workspace connection factory used to connect to the workspace server
     */
    private WorkspaceConnectionFactory workspaceConnectionFactory;

    /**
     * db query manager manages all DB queries
     */
    private DBQueryManager dbQueryManager;

    /**
     * map of input data id to current tasks in progress
     * Key is the input data identifier, the value is a map of user ids to tasks in progress for this input data by this user
     * This is used for input data refresh.
     */
    private ConcurrentHashMap<Integer, ConcurrentHashMap<Integer, Integer>> userTasksInProgressUsingInputDataHashMap = new ConcurrentHashMap<Integer, ConcurrentHashMap<Integer, Integer>>();

    /**
     * map of scenario id to current tasks in progress
     * Key is the scenario identifier, the value is the count of tasks that are currently in progress for this scenario.
     * This is used for blocking optimization when the scenario is in use by a task.
     * Note: a different scenario id can have the same underlying input data and hence multiple scenarios in progress. 
     */
    private ConcurrentHashMap<Integer, Integer> scenarioTasksInProgressHashMap = new ConcurrentHashMap<Integer, Integer>();
    
    /**
     * map of input data id to refreshes currently in progress.
     * Key is the input data id, the value is the input id and will not be used.
     * This is used for refresh by other users to ensure another refresh of the same input data id is not allowed.
     */
    private ConcurrentHashMap<Integer, Integer> refreshInProgressHashMap = new ConcurrentHashMap<Integer, Integer>();
    
    /**
     * get configuration
     * @return configuration
     */
    public Configuration getConfiguration()
    {
    	return this.configuration;
    }
    
    /**
     * set configuration
     * @param configuration the configuration to set
     */
    public void setConfiguration(Configuration configuration)
    {
    	this.configuration = configuration;
    }

    /**
     * get workspace connection factory to connect to the workspace server
     * @return the workspaceConnectionFactory
     */
    public WorkspaceConnectionFactory getWorkspaceConnectionFactory()
    {
    	return this.workspaceConnectionFactory;
    }
    
    /**
     * set workspace connection factory to connect to the workspace server
     * @param workspaceConnectionFactory the workspaceConnectionFactory to set
     */
    public void setWorkspaceConnectionFactory(WorkspaceConnectionFactory workspaceConnectionFactory)
    {
    	this.workspaceConnectionFactory = workspaceConnectionFactory;
    }
    
    /**
     * get db query manager
     * @return db query manager
     */
    public DBQueryManager getDbQueryManager()
    {
    	return this.dbQueryManager;
    }
    
    /**
     * set db query manager
     * @param dbQueryManager db query manager
     */
    public void setDbQueryManager(DBQueryManager dbQueryManager)
    {
    	this.dbQueryManager = dbQueryManager;
    }
    
    /**
     * Get a read task in progress lock on input data id.
     * If lock is acquired, caller need to call releaseReadLock for the same input data id when the task is complete.
     * This locking mechanism allows a single write on input data and multiple readers at the same time.
     * On input data id write will be prevented if there are tasks in progress using it from the same user or any other user.
     * @param inputDataId the input data id
     * @param userId the id of the current user that requested access           
     * @return read lock was acquired
     * @throws MOException 
     */
    public synchronized boolean getReadLock(int inputDataId, int userId) throws MOException
    {
        boolean acquiredLock = false;
        //before getting a read lock on the input data id, ensure no refresh is in progress for this input data
        //This is checked across all users.
        if (!isRefreshOrOptimizeNowInProgresss(inputDataId))
        {
        	acquiredLock = true;
        
            // The inner map is created on the first lock for this input data and removed by
            // releaseReadLock once its last user is gone.
            ConcurrentHashMap<Integer, Integer> userTasksInProgressUsingInputDataIdHashMap = userTasksInProgressUsingInputDataHashMap.get(inputDataId);

            if (userTasksInProgressUsingInputDataIdHashMap == null)
            {
                userTasksInProgressUsingInputDataIdHashMap = new ConcurrentHashMap<Integer, Integer>();
                userTasksInProgressUsingInputDataHashMap.put(inputDataId, userTasksInProgressUsingInputDataIdHashMap);
            }

            Integer counter = userTasksInProgressUsingInputDataIdHashMap.get(userId);

            if (counter == null)
            {
                // For example, two locks by user 1 on input data 1 store 1 and then 2; a third
                // lock by user 2 adds a separate entry of 1.
                counter =  new Integer(1);
            }
            else
            {
                counter = counter+1;
            }

            userTasksInProgressUsingInputDataIdHashMap.put(userId, counter);
        }

        return acquiredLock;
    }
    
    /**
     * Get a read task in progress lock on input data id and scenario.
     * If lock is acquired, caller need to call releaseReadLock for the same input data id and scenario id when the task is complete.
     * This locking mechanism allows a single write on input data and multiple readers at the same time.
     * On input data id write will be prevented if there are tasks in progress using it from the same user or any other user.
     * @param inputDataId the input data id
     * @param userId the id of the current user that requested access
     * @param scenarioId the id of the scenario being used           
     * @return read lock was acquired
     * @throws MOException 
     */
    public synchronized boolean getReadLock(int inputDataId, int userId, int scenarioId) throws MOException
    {
        // The nested call runs under the same monitor, which Java lets a thread re-enter. So the
        // input data count and the scenario count are raised together, with no other synchronized
        // call in between. The scenario count is raised only when the input data lock was granted,
        // so a refused caller has nothing to release.
        boolean acquiredLock = getReadLock(inputDataId, userId);
        
        if (acquiredLock)
        {
            // Counts are per scenario only, not per user; several scenarios may share one input
            // data and each keeps its own count.
            Integer counter = scenarioTasksInProgressHashMap.get(scenarioId);

            if (counter == null)
            {
                counter =  new Integer(1);
            }
            else
            {
                counter = counter+1;
            }

            scenarioTasksInProgressHashMap.put(scenarioId, counter);
        }

        return acquiredLock;
    }
    
    /**
     * Release a read task in progress lock on input data id
     * @param inputDataId the input data id
     * @param userId the id of the current user that requested access 
     */
    public synchronized void releaseReadLock(int inputDataId, int userId)
    {
        ConcurrentHashMap<Integer, Integer> userTasksInProgressUsingInputDataIdHashMap = userTasksInProgressUsingInputDataHashMap.get(inputDataId);

        // A release with no matching lock, either for the input data or for the user, changes
        // nothing.
        if (userTasksInProgressUsingInputDataIdHashMap != null)
        {
            Integer counter = userTasksInProgressUsingInputDataIdHashMap.get(userId);

            if (counter != null)
            {
                // User counts are never stored below 1. A count of 1 removes the user, and the
                // input data entry goes once no user is left. So a missing inner map and an empty
                // one both mean no tasks, and getReadLock starts a fresh map next time.
                if (counter == 1)
                {
                    //if there are no more task in progress using this input data for this user, remove this user from the map
                    userTasksInProgressUsingInputDataIdHashMap.remove(userId);

                    //if there are no more user using this input data, remove the map as well
                    if (userTasksInProgressUsingInputDataIdHashMap.isEmpty())
                    {
                        userTasksInProgressUsingInputDataHashMap.remove(inputDataId);
                    }
                }
                else
                {
                    //there are other tasks in progress for this input data for this user
                    counter = counter-1;
                    userTasksInProgressUsingInputDataIdHashMap.put(userId, counter);
                }
            }
        }
    }
    
    /**
     * Release a read task in progress lock on input data id and scenario
     * @param inputDataId the input data id
     * @param userId the id of the current user that requested access 
     * @param scenarioId the id of the scenario being used  
     */
    public synchronized void releaseReadLock(int inputDataId, int userId, int scenarioId)
    {
    	//call common method to release lock on input data   	
        releaseReadLock(inputDataId, userId);
        
        // The scenario count is lowered even when releaseReadLock(inputDataId, userId) found
        // nothing to release; the two counts are kept apart. A count of 1 or below removes the
        // entry rather than storing zero.
        Integer counter = scenarioTasksInProgressHashMap.get(scenarioId);

        if (counter != null)
        {
            if (counter <= 1)
            {
                scenarioTasksInProgressHashMap.remove(scenarioId);
            }
            else
            {
                counter = counter-1;
                scenarioTasksInProgressHashMap.put(scenarioId, counter);
            }
        }   
    }
    
    /**
     * check if there are tasks in progress using this input data id
     * @param inputDataId input data id
     * @return true if there are tasks in progress using this input data id
     */
    public synchronized boolean isTasksInProgressUsingInputData(int inputDataId)
    {	
        ConcurrentHashMap<Integer, Integer> userTasksInProgressUsingInputDataIdHashMap = userTasksInProgressUsingInputDataHashMap.get(inputDataId);

        boolean tasksInProgress = (userTasksInProgressUsingInputDataIdHashMap != null) && (!userTasksInProgressUsingInputDataIdHashMap.isEmpty());
		
		return tasksInProgress;
    }
    
    /**
     * check if there are tasks in progress using this scenario id
     * @param scenarioId scenario id
     * @return true if there are tasks in progress using this scenario id
     */
    public synchronized boolean isTasksInProgressUsingScenario(int scenarioId)
    {	    	
    	Integer counter = scenarioTasksInProgressHashMap.get(scenarioId);

    	// The counter > 0 test adds to the null test. Release removes entries at 1 or below, so
    	// zero is not kept in the map.
    	boolean tasksInProgress = (counter != null) && (counter > 0);
		
		return tasksInProgress;
    }
    
    /**
     * get the user ids that have tasks in progress using this input data id
     * @param inputDataId input data id
     * @return get the user ids that have tasks in progress using this input data id
     */
    public synchronized List<Integer> getUserIdsWithTasksInProgressUsingInputData(int inputDataId)
    {	
        // A new list filled from the keys, so callers can change it without touching the map. It
        // is empty when the input data has no entry.
        List<Integer> ids = new ArrayList<Integer>();
    	
        ConcurrentHashMap<Integer, Integer> userTasksInProgressUsingInputDataIdHashMap = userTasksInProgressUsingInputDataHashMap.get(inputDataId);
        
        if (userTasksInProgressUsingInputDataIdHashMap != null)
        {
        	 for (Iterator<Integer> iterator = userTasksInProgressUsingInputDataIdHashMap.keySet().iterator(); iterator.hasNext();)
             {
             	Integer id = iterator.next();

                 ids.add(id);
             }
        }
		
		return ids;
    }

    /**
     * get the count of tasks in progress for input data and specific user
     * @param inputDataId input data id
     * @param userId the id of the user
     * @return the count of tasks in progress for input data and specific user
     */
    public synchronized Integer getTasksInProgressCountForInputDataAndUser(int inputDataId, int userId)
    {
    	// Returns 0 when nothing is recorded for the input data or for the user.
    	Integer count = new Integer(0);
    	
        ConcurrentHashMap<Integer, Integer> userTasksInProgressUsingInputDataIdHashMap = userTasksInProgressUsingInputDataHashMap.get(inputDataId);
        
        if (userTasksInProgressUsingInputDataIdHashMap != null)
        {
            Integer temp = userTasksInProgressUsingInputDataIdHashMap.get(userId);
            
            if (temp != null)
            {
            	count = temp;
            }
        }
        
		return count;
    }
    
    /**
     * get the count of tasks in progress for scenario id
     * @param scenarioId scenario id
     * @return the count of tasks in progress for scenario id
     */
    public synchronized Integer getTasksInProgressCountForScenarioId(int scenarioId)
    {
    	// Returns 0 when the scenario has no entry.
    	Integer count = scenarioTasksInProgressHashMap.get(scenarioId);
    	
        if (count == null)
        {
        	count = new Integer(0);
        }
		
		return count;
    }
    
    /**
     * add a refresh entry for this input data id.
     * This indicates there is a refresh in progress for this input data id and cannot be blocked by other users doing a refresh on the same input data id
     * @param inputDataId the input data id
     */
    public synchronized void addRefreshEntry(int inputDataId)
    {
    	// Only the presence of the key matters; the value repeats the key. Entries are not
    	// counted, so adding twice and removing once leaves no entry.
    	refreshInProgressHashMap.put(inputDataId, inputDataId);
    }
    
    /**
     * remove a refresh entry for this input data id.
     * @param inputDataId the input data id
     */
    public synchronized void removeRefreshEntry(int inputDataId)
    {
    	refreshInProgressHashMap.remove(inputDataId);
    }
    
    /**
     * Check if refresh or optimize now in progresss for this input data 
     * @param inputDataId the input data id
     * @return true if refresh or optimize now in progresss for this input data
     * @throws MOException 
     */
    public synchronized boolean isRefreshOrOptimizeNowInProgresss(int inputDataId) throws MOException
    {
    	// The in-memory and database refresh flags are checked first. The MOMA task is read only
    	// when no refresh is found. A null MOMA task, as returned when not integrated with
    	// marketing automation, counts as no task in progress.
    	boolean inProgress = false;
    	
        if (isInputDataBeingRefreshed(inputDataId))
        {
       		inProgress = true;
        }
        else
        {
        	MOMATask momaTask = getMOMATaskInProgress(inputDataId);
        	
        	if ((momaTask != null) && (!momaTask.getType().isNoTaskInProgress()))
        	{
        		inProgress = true;
        	}
        }
        
        return inProgress;
    }
    
    /**
     * check if this input data id is being refreshed
     * @param inputDataId the input data id
     * @return true if this input data id is being refreshed
     * @throws MOException
     */
    public synchronized boolean isInputDataBeingRefreshed(int inputDataId) throws MOException
    {
        boolean refreshInProgress = false;

        /**
         * pooled workspace connection
         */
        WorkspaceConnection workspaceConnection = null;
        try
        {   
        	// An entry added by addRefreshEntry answers without touching the database. Only when
        	// there is none is the input data status record read. When the map answers,
        	// workspaceConnection stays null and close receives null in the finally block.
        	refreshInProgress = (refreshInProgressHashMap.get(inputDataId) != null);
        	
        	if (!refreshInProgress)
            {
	            //fall back to the refreshing flag on the input data status record
	            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
	            java.sql.Connection sqlConnection = workspaceConnection.getSQLConnection();
	
	            InputDataStatus inputDataStatus = dbQueryManager.getInputDataStatus(sqlConnection, inputDataId);
	
	            if ((inputDataStatus != null) && (inputDataStatus.isRefreshing()))
	            {
	                refreshInProgress = true;
	            }
            }
        }
        finally
        {
            //return the workspace connection to the pool so that it can be re-used
        	workspaceConnectionFactory.close(workspaceConnection);
        }
        return refreshInProgress;
    }
    
    /**
     * get the MOMA task for this input data id
     * @param inputDataId the input data id
     * @return MOMA task for this input data, or null if not integrated with marketing automation
     * @throws MOException when an error occurs reading from or writing to the model management database
     */
    public synchronized MOMATask getMOMATaskInProgress(int inputDataId) throws MOException
    {
    	MOMATask momaTask = null;

        /**
         * pooled workspace connection
         */
        WorkspaceConnection workspaceConnection = null;
        try
        {   
            // Without marketing automation integration, no connection is taken and null is
            // returned.
            if (this.configuration.isIntegratedWithMarketingAutomation())
            {
                workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
                java.sql.Connection sqlConnection = workspaceConnection.getSQLConnection();

                momaTask = dbQueryManager.getMOMATask(sqlConnection, inputDataId);	               
            }
        }
        finally
        {
            //return the workspace connection to the pool so that it can be re-used
        	workspaceConnectionFactory.close(workspaceConnection);
        }
        
        return momaTask;
    }
    
    /**
     * Wait until no tasks in progress use this input data and no refresh or MOMA task is in progress for it
     * @param inputDataId the input data id
     * @throws MOException when an error occurs reading from or writing to the model management database
     */
    public void blockUntilTasksInProgressAffectedByRefreshAreDone(int inputDataId) throws MOException
    {      
    	// Not synchronized, so the sleep below never holds the monitor that getReadLock and
    	// releaseReadLock need. Each check in the loop takes the monitor on its own. Tasks using
    	// the input data are checked first, then a refresh, then a MOMA task. A later check is
    	// made only when the earlier ones found nothing.
    	String inputDataName = "";
    	
        // Looking up the name costs a database query, so it is read only when debug logging is on.
        // Otherwise it stays empty, and the unguarded debug calls in the loop are not written
        // anyway.
        if (log.isDebugEnabled())
        {
        	inputDataName = getInputDataName(inputDataId);
            log.debug(ServicesContextUtil.getCurrentUserName() + " check if there are tasks in progress that would be affected by the refresh of input data: " + inputDataName);
        }
    	
        boolean tasksInProgress = false;
        boolean inputDataRefreshInProgress = false;
        boolean momaTaskInProgress = false;
        boolean done = false;
        
        //wait as long as there are tasks in progress for this input data. Note: These tasks in progress could be by the same session as the one requesting the run
        while (done == false)
        {
            tasksInProgress = isTasksInProgressUsingInputData(inputDataId);
            
            if (tasksInProgress)
            {
                if (log.isDebugEnabled())
                {
                	List<String> userNames = getUserNamesWithTasksInProgressUsingInputData(inputDataId);
                	String userNamesString = getUserNamesString(userNames);
                    log.debug(ServicesContextUtil.getCurrentUserName() + " input data " + inputDataName + " cannot be refreshed because the following users have tasks in progress that use this input data: " + userNamesString);
                }
            }
            else
            {
                inputDataRefreshInProgress = isInputDataBeingRefreshed(inputDataId);
                
                if (inputDataRefreshInProgress)
                {
                	log.debug(ServicesContextUtil.getCurrentUserName() + " input data " + inputDataName + " cannot be refreshed because it is currently being refreshed");
                }
                else
                {
                	MOMATask momaTask = getMOMATaskInProgress(inputDataId);
                	
                	if (momaTask != null)
                	{
                		momaTaskInProgress = !momaTask.getType().isNoTaskInProgress();
                		
                        if (momaTask.getType().isRefreshOptimizationGroupInProgress()) 
                        {
                        	log.debug(ServicesContextUtil.getCurrentUserName() + " input data " + inputDataName + " cannot be refreshed because it is currently being refreshed via an optimization group refresh");
                        }
                        else if (momaTask.getType().isOptimizeNowInProgress()) 
                        {
                        	log.debug(ServicesContextUtil.getCurrentUserName() + " input data " + inputDataName + " cannot be refreshed because it is currently being used in an optimize now");
                        }
                	}
                }
            }

            //don't wait if all refresh issues are past
            done = !(tasksInProgress || inputDataRefreshInProgress || momaTaskInProgress);
            
            if (!done)
            {
                try
                {
                	// Integer division, used only for the log message. For example, 2500 ms is
                	// logged as 2 seconds and 500 ms as 0, while the sleep below still uses the
                	// full millisecond value.
                	long seconds = configuration.getRefreshBlockSleepTimeWaitingForTasksTofinishInMilliseconds() / MILLISECONDS_IN_SECOND;
                	
                    log.debug(ServicesContextUtil.getCurrentUserName() + " wait for " + seconds + " seconds and check if tasks in progress that prevent input data " + inputDataName + " to be refreshed are done");
                    
                    Thread.sleep(configuration.getRefreshBlockSleepTimeWaitingForTasksTofinishInMilliseconds());
                }
                catch (InterruptedException e)
                {       
                    log.error(ServicesContextUtil.getCurrentUserName() + " the following occurred while the refresh for input data with id "+ inputDataId + " was blocked waiting for tasks in progress to finish: " + e.getMessage());
                }
            }
            else
            {
            	log.debug(ServicesContextUtil.getCurrentUserName() + " input data " + inputDataName + " can be refreshed because there are no tasks in progress that would be affected by the refresh");
            }
        }
    }
    
    /**
     * Wait until no tasks in progress use this scenario and no refresh or MOMA task is in progress for its input data
     * @param scenarioId the scenario id
     * @param inputDataId the input data id used by the scenario
     * @throws MOException when an error occurs reading from or writing to the model management database
     */
    public void blockUntilTasksInProgressAffectedByOptimizationAreDone(int scenarioId, int inputDataId) throws MOException
    {      
    	String scenarioName = "";
    	String inputDataName = "";
    	
        // The scenario and input data names cost two database queries, so they are read only when
        // debug logging is on; otherwise both stay empty.
        if (log.isDebugEnabled())
        {
        	scenarioName = getScenarioName(scenarioId);
        	inputDataName = getInputDataName(inputDataId);
            log.debug(ServicesContextUtil.getCurrentUserName() + " check if there are tasks in progress that would be affected by the optimization of scenario: " + scenarioName);
        }
    	
        boolean scenarioTasksInProgress = false;
        boolean inputDataRefreshInProgress = false;
        boolean momaTaskInProgress = false;

        boolean done = false;
        
        //wait as long as there are tasks in progress for this scenario or its input data is busy
        while (done == false)
        {
        	// Only the scenario count is checked here, not the per-user input data counts. Tasks
        	// holding a two-argument read lock on the same input data therefore do not delay an
        	// optimization.
        	scenarioTasksInProgress = isTasksInProgressUsingScenario(scenarioId);
            
            if (scenarioTasksInProgress)
            {
                if (log.isDebugEnabled())
                {
                    log.debug(ServicesContextUtil.getCurrentUserName() + " scenario " + scenarioName + " cannot be optimized because there are tasks in progress that use this scenario");
                }
            }
            else
            {           
                //check if the input data of the scenario is currently being refreshed
                inputDataRefreshInProgress = isInputDataBeingRefreshed(inputDataId);
                
                if (inputDataRefreshInProgress)
                {
                	log.debug(ServicesContextUtil.getCurrentUserName() + " scenario " + scenarioName + " cannot be optimized because the input data used by this scenario " + inputDataName + " is being refreshed");
                }
                else
                {
                	MOMATask momaTask = getMOMATaskInProgress(inputDataId);
                	
                	if (momaTask != null)
                	{
                		momaTaskInProgress = !momaTask.getType().isNoTaskInProgress();
                		
                        if (momaTask.getType().isRefreshOptimizationGroupInProgress()) 
                        {
                        	log.debug(ServicesContextUtil.getCurrentUserName() + " scenario " + scenarioName + " cannot be optimized because the input data " + inputDataName + " which is used by this scenario is being refreshed in an optimization group refresh");
                        }
                        else if (momaTask.getType().isOptimizeNowInProgress()) 
                        {
                        	log.debug(ServicesContextUtil.getCurrentUserName() + " scenario " + scenarioName + " cannot be optimized because the input data " + inputDataName + " which is used by this scenario is being used in an optimize now");
                        }
                	}
                }
            }

            //don't wait if all optimization issues are past
            done = !(scenarioTasksInProgress || inputDataRefreshInProgress || momaTaskInProgress);
            
            if (!done)
            {
                try
                {
                	// Same rounding as for refresh: 1999 ms is logged as 1 second, but the sleep
                	// uses 1999 ms.
                	long seconds = configuration.getOptimizationBlockSleepTimeWaitingForTasksTofinishInMilliseconds() / MILLISECONDS_IN_SECOND;
                	
                    log.debug(ServicesContextUtil.getCurrentUserName() + " wait for " + seconds + " seconds and check if tasks in progress that prevent scenario " + scenarioName + " to be optimized are done");
                    
                    Thread.sleep(configuration.getOptimizationBlockSleepTimeWaitingForTasksTofinishInMilliseconds());
                }
                catch (InterruptedException e)
                {       
                    log.error(ServicesContextUtil.getCurrentUserName() + " the following occurred while the optimization for scenario with id "+ scenarioId + " was blocked waiting for tasks in progress to finish: " + e.getMessage());
                }
            }
            else
            {
            	log.debug(ServicesContextUtil.getCurrentUserName() + " scenario " + scenarioName + " can be optimized because there are no tasks in progress that would be affected by the optimization");
            }
        }
    }
    
    /**
     * Concatenate the list of user names into a string
     * @param userNames a list of user names
     * @return the list of user names into a string
     */
    public String getUserNamesString(List<String> userNames)
    {
	    // For example, ["a", "b", "c"] gives "a, b, c", and an empty list gives an empty string.
	    StringBuffer b = new StringBuffer();
	      
	    int size = userNames.size();
	    
	    for (int i = 0; i < size; ++i) 
	    {
	        b.append(userNames.get(i));
	        if (i < size-1) b.append(", ");
	    } 
		
    	return b.toString();
    }
    
    /**
     * get the user names that have tasks in progress using this input data id
     * @param inputDataId input data id
     * @return the user names that have tasks in progress using this input data id
     * @throws MOException
     */
    public List<String> getUserNamesWithTasksInProgressUsingInputData(int inputDataId) throws MOException
    {	
    	List<Integer> userIds = getUserIdsWithTasksInProgressUsingInputData(inputDataId);
    	
    	List<String> userNames = getUserNames(userIds);
		
		return userNames;
    }
    
    /**
     * Get list of user names from list of user ids
     * @param userIds list of user ids
     * @return list of user names
     * @throws MOException 
     */
    private List<String> getUserNames(List<Integer> userIds) throws MOException
    {
        List<String> userNames = new ArrayList<String>();

        WorkspaceConnection workspaceConnection = null;

        try 
        {
            // One pooled connection serves all the name lookups and is returned in the finally
            // block even when a lookup throws. Names come back in the order of userIds.
            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            java.sql.Connection sqlConnection = workspaceConnection.getSQLConnection();

            for (int i = 0; i < userIds.size(); i++) 
            {
                int userId = userIds.get(i);
                
                String name = dbQueryManager.getUserName(sqlConnection, userId);

                userNames.add(name);
            }
        }
        finally 
        {
            //write the workspace connection back to the pool so that it can be re-used
            workspaceConnectionFactory.close(workspaceConnection);
        }

        return userNames;
    }

    /**
     * Get input data name from input data id
     * @param inputDataId input data id
     * @return input  data name
     * @throws MOException 
     */
    private String getInputDataName(int inputDataId) throws MOException
    {
        String name = "";

        WorkspaceConnection workspaceConnection = null;

        try 
        {
            // The connection goes back to the pool even when the lookup throws; the exception then
            // reaches the caller.
            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            java.sql.Connection sqlConnection = workspaceConnection.getSQLConnection();

            name = dbQueryManager.getInputDataName(sqlConnection, inputDataId);
        }
        finally 
        {
            //return the workspace connection to the pool so that it can be re-used
            workspaceConnectionFactory.close(workspaceConnection);
        }

        return name;
    }
    
    /**
     * Get scenario name from scenario id
     * @param scenarioId scenario id
     * @return scenario name
     * @throws MOException 
     */
    private String getScenarioName(int scenarioId) throws MOException
    {
        String name = "";

        WorkspaceConnection workspaceConnection = null;

        try 
        {
            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            java.sql.Connection sqlConnection = workspaceConnection.getSQLConnection();

            name = dbQueryManager.getScenarioName(sqlConnection, scenarioId);
        }
        finally 
        {
            //return the workspace connection to the pool so that it can be re-used
            workspaceConnectionFactory.close(workspaceConnection);
        }

        return name;
    }
    
    /**
     * get string to represent object
     * @return string to represent object
     */
    @Override
    public String toString()
    {
		StringBuffer b = new StringBuffer();
		
		b.append("Input data tasks:");
		b.append(Constants.NEWLINE);
		b.append("-----------------");
		b.append(Constants.NEWLINE);

		//iterate on input data ids
        for (Iterator<Integer> inputDataIdIterator = userTasksInProgressUsingInputDataHashMap.keySet().iterator(); inputDataIdIterator.hasNext();)
        {
        	Integer inputDataId = inputDataIdIterator.next();
        	
    		b.append("input-data-id="+inputDataId+" ");
    		
    		ConcurrentHashMap<Integer, Integer> userTasksInProgressUsingInputDataIdHashMap = userTasksInProgressUsingInputDataHashMap.get(inputDataId);

    		//iterate on user ids
            for (Iterator<Integer> userIdIterator = userTasksInProgressUsingInputDataIdHashMap.keySet().iterator(); userIdIterator.hasNext();)
            {
            	Integer userId = userIdIterator.next();
            	Integer count = userTasksInProgressUsingInputDataIdHashMap.get(userId);
            	
        		b.append("[user-id="+userId+" count="+count+"] ");
            }
        		
    		b.append(Constants.NEWLINE);
        }
	
		b.append(Constants.NEWLINE);
		b.append("Scenario tasks:");
		b.append(Constants.NEWLINE);
		b.append("---------------");
		b.append(Constants.NEWLINE);
		
        //iterate on scenario ids
        for (Iterator<Integer> scenarioIdIterator = scenarioTasksInProgressHashMap.keySet().iterator(); scenarioIdIterator.hasNext();)
        {
        	Integer scenarioId = scenarioIdIterator.next();
        	
    		b.append("scenario-id="+scenarioId+" ");
        	Integer count = scenarioTasksInProgressHashMap.get(scenarioId);
        	b.append("[scenario-id="+scenarioId+" count="+count+"] ");	
    		b.append(Constants.NEWLINE);
        }

		return b.toString();
    }
    
    public static void main(String[] args)
    {
    	try
    	{
    		TasksInProgressMonitor monitor = new TasksInProgressMonitor();

        	monitor.getReadLock(1, 1);
        	monitor.getReadLock(1, 1);
        	monitor.getReadLock(1, 2);
        	monitor.getReadLock(2, 1, 1);
        	monitor.getReadLock(2, 2, 1);
        	monitor.getReadLock(2, 2, 1);
        	monitor.toString();
        	
        	System.out.println("After added");
        	
        	System.out.println(monitor);
        	
        	monitor.releaseReadLock(1, 1);
        	monitor.releaseReadLock(1, 2);
        	monitor.releaseReadLock(2, 1, 1);
        	
        	System.out.println("After removed");
        	
        	System.out.println(monitor);
    	}
    	catch (Exception e)
    	{
    		System.out.println("The following exception occurred: "+e.getMessage());
    	}
    }
}
