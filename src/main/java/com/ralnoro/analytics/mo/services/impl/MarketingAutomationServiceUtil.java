package com.ralnoro.analytics.mo.services.impl;

import com.ralnoro.analytics.mo.db.DBQueryManager;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.inputdata.InputDataStatus;
import com.ralnoro.analytics.mo.server.WorkspaceConnection;
import com.ralnoro.analytics.mo.server.WorkspaceConnectionFactory;
import com.ralnoro.analytics.mo.services.context.ServicesContextUtil;
import com.ralnoro.analytics.mo.storedprocess.MOMAStoredProcess;

import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 * This class is used to call methods in MOMAStoredProcess.java
 */
public class MarketingAutomationServiceUtil 
{
    /**
     * Every log line below starts with the current user's name from the services context.
     */
    private static final Logger log = Logger.getLogger(MarketingAutomationServiceUtil.class.getName());

    private WorkspaceConnectionFactory workspaceConnectionFactory;
    private DBQueryManager dbQueryManager;
    private MOMAStoredProcess momaStoredProcess;
    
    /**
     * @return the workspaceConnectionFactory
     */
    public WorkspaceConnectionFactory getWorkspaceConnectionFactory() {
        return workspaceConnectionFactory;
    }
    /**
     * @param workspaceConnectionFactory the workspaceConnectionFactory to set
     * The MA service uses a WorkspaceConnection which is used to connect to SAS.
     */
    public void setWorkspaceConnectionFactory(WorkspaceConnectionFactory workspaceConnectionFactory) {
        this.workspaceConnectionFactory = workspaceConnectionFactory;
    }
    
    /**
     * @return dbQueryManager the dbQueryManager
     */
    public DBQueryManager getDbQueryManager() {
        return dbQueryManager;
    }
    /**
     * @param dbQueryManager the dbQueryManager to set
     * The MA service uses a dbQueryManager object from which queries can be executed.
     */
    public void setDbQueryManager(DBQueryManager dbQueryManager) {
        this.dbQueryManager = dbQueryManager;
    }
    
    /**
     * @return momaStoredProcess the momaStoredProcess
     */
    public MOMAStoredProcess getMomaStoredProcess() {
        return momaStoredProcess;
    }
    /**
     * @param momaStoredProcess
     * The MA service uses a MOMAStoredProcess object to execute the MA stored processes.
     */
    public void setMomaStoredProcess(MOMAStoredProcess momaStoredProcess) {
        this.momaStoredProcess = momaStoredProcess;
    }
    /**
     * This method sets the input data MOMA Task in Progress value to no/unset.
     * @param campaignGroupId String
     */
    public void setMOMATaskCompleted(String campaignGroupId)
    {
        // Declared outside the try so the finally block can return it to the pool. It is still
        // null there if acquiring it failed.
        WorkspaceConnection workspaceConnection = null;
        // Stays empty if the name lookup fails, so the error log then shows a blank group name.
        String optimizationGroupName = "";
        try
        {
            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            Connection sqlConnection = workspaceConnection.getSQLConnection();
            // The name is read first only for the log messages. The same SQL connection serves
            // every query in this call, and a failure here skips the reset.
            optimizationGroupName = getOptimizationGroupName(campaignGroupId, sqlConnection);
            
            //first retrieve input data id
            int inputDataId = dbQueryManager.getInputDataIdUsingOptimizationGroupId(sqlConnection, campaignGroupId);
            // The stored process takes the whole workspace connection, not just its SQL
            // connection.
            momaStoredProcess.setMOMATaskCompleted(workspaceConnection, inputDataId);
            
            log.debug(ServicesContextUtil.getCurrentUserName() + " reset optimization group moma task in progress for " +
                    "optimization group with name: " + optimizationGroupName);
        }
        catch(MOException e) {
            // MOException is logged and swallowed, so callers cannot tell that the reset failed.
            // Other exceptions still propagate after the finally block.
            log.error(ServicesContextUtil.getCurrentUserName()+ " the following error occurred while reseting moma task in progress setatus for " +
                    "optimization group "+ optimizationGroupName + " : " + e.getMessage());
        }
        finally{
            // Runs on success and failure alike, so the pooled connection is always handed back.
            workspaceConnectionFactory.close(workspaceConnection);
        }
    }
    /**
     * This method sets the input data MOMA Task in Progress value to no/unset.
     * @param inputDataId, int
     */
    public void setMOMATaskCompleted(int inputDataId)
    {
        WorkspaceConnection workspaceConnection = null;
        String optimizationGroupName = "";
        
        try
        {
            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            Connection sqlConnection = workspaceConnection.getSQLConnection();
            
            //set the optimization group name
            optimizationGroupName = dbQueryManager.getInputDataName(sqlConnection, inputDataId);

            momaStoredProcess.setMOMATaskCompleted(workspaceConnection, inputDataId);
            
            log.debug(ServicesContextUtil.getCurrentUserName() + " reset optimization group moma task in progress for " +
                    "optimization group with name: " + optimizationGroupName);
        }
        catch(MOException e) {
            log.error(ServicesContextUtil.getCurrentUserName()+ " the following error occurred while reseting moma task in progress setatus for " +
                    "optimization group "+ optimizationGroupName + " : " + e.getMessage());
        }
        finally{
            workspaceConnectionFactory.close(workspaceConnection);
        }
    }
    
    /**
     * This method returns an object which contains the status values of the input data.
     * @param campaignGroupId String
     */
    public InputDataStatus getInputDataStatus(String campaignGroupId) throws MOException
    {
        // Returns whatever the query manager yields. MOException is not caught and reaches the
        // caller after the connection is closed.
        InputDataStatus inputDataStatus = null;
        WorkspaceConnection workspaceConnection = null;
        
        try{
            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            Connection sqlConnection = workspaceConnection.getSQLConnection();
            inputDataStatus = dbQueryManager.getInputDataStatusUsingOptimizationGroupId(sqlConnection, campaignGroupId);
        }
        finally{
            workspaceConnectionFactory.close(workspaceConnection);
        }
        return inputDataStatus;
    }

    /**
     * This method returns the optimization group name,
     * or an empty string if it could not be retrieved.
     * @param campaignGroupId
     * @return String
     */
    public String getOptimizationGroupName(String campaignGroupId) 
    {
        String name = "";
        WorkspaceConnection workspaceConnection = null;
        
        try{
            workspaceConnection = workspaceConnectionFactory.getPooledWorkspaceConnection();
            Connection sqlConnection = workspaceConnection.getSQLConnection();
            name = dbQueryManager.getInputDataNameUsingOptimizationGroupId(sqlConnection, campaignGroupId);
        }
        catch(MOException e) {
           // Logged at debug level only, because this method returns "" on failure instead of
           // throwing.
           log.debug(ServicesContextUtil.getCurrentUserName() + " the following error occured while retrieving the optimization group name: " + e.getMessage());
           // Returning from the catch still runs the finally block, so the connection is closed
           // before "" is returned.
           return name;
        }
        finally{
            workspaceConnectionFactory.close(workspaceConnection);
        }
        return name;
    }
    
    /**
     * This method returns the optimization group name using the given connection
     * @param campaignGroupId String
     * @param sqlConnection
     * @return String
     * @throws MOException
     */
    public String getOptimizationGroupName(String campaignGroupId, Connection sqlConnection) throws MOException
    {
        return dbQueryManager.getInputDataNameUsingOptimizationGroupId(sqlConnection, campaignGroupId);
    }
    
}
