package com.ralnoro.analytics.crm.ma.staging.task;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.staging.CampaignExportStagingData;
import com.ralnoro.analytics.crm.ma.staging.CommunicationExportStagingData;
import com.ralnoro.analytics.crm.ma.staging.StagingUtil;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

/**
 * Campaign staging task - runs on export of a campaign to manage add and remove staging for the communications in 
 * the campaign.  Staging does not return information directly back to the caller except for logging.
 * 
 * Requires: SID for the campaign, the corresponding CampaignExportStagingData data object from the 
 * export to reference, and the load IDs size passed on to the communication staging tasks.
 * 
 * Outputs:  Add and Remove staging tasks - submitted to the CommunicationStagingExecutor
 * 
 * @see CommunicationExportStagingData
 * @see CommunicationStagingTask
 * @see CommunicationStagingExecutor
 */
public class CampaignStagingTask implements Runnable
{
    private CampaignExportStagingData _campExpData = null;
    private SID _sid = null;
    private Log _log = null;
    private int _loadIdsSize = 1;
    private String _stagingType = "NULL_STAGING";
    

    /**
     * Constructor
     * 
     * @param sid SID for the campaign
     * @param campExpData Campaign export staging data object for the campaign
     * @param idsSize Load IDs size for the staging tasks
     */
    public CampaignStagingTask(SID sid, CampaignExportStagingData campExpData, int idsSize)
    {
        _sid = sid;
        _campExpData = campExpData;
        _loadIdsSize = idsSize;
        // Only the campaign export data is checked. A null value makes the constructor throw
        // IllegalArgumentException, while a null SID is accepted.
        validateParams();

        return;
    }
    
    /**
     * Gets the export data
     */
    public CampaignExportStagingData getCampExpData()
    {
        return _campExpData;
    }
    
    /**
     * Gets the load IDs size for the staging tasks
     */
    public int getLoadIdsSize()
    {
        return _loadIdsSize; 
    }

    /**
     * Gets the staging type
     */
    public String getStagingType()
    {
        return _stagingType;
    }
    
    /**
     * Sets the staging type
     */
    public void setStagingType(String stagingType)
    {
        _stagingType = stagingType;
    }
    
    /**
     * Gets the SID for the campaign
     */
    public SID getSid()
    {
        return _sid;
    }

    /**
     * Runs the campaign staging process
     * - Validates the staging configuration and prerequisite items for staging
     * - If valid, gathers all communications to remove and all to add/remove staging and runs staging for each
     * - Cleans up staging temp data as necessary 
     * 
     * @see Runnable#run()
     */
    public void run()
    {
        // Boolean.getBoolean reads a system property, so staging is skipped only when
        // sas.development.mode is set to "true" (in any case). Every branch that does not stage
        // still deletes the export tables, so none are left behind.
        if (Boolean.getBoolean("sas.development.mode"))
        {
            if (getLog().isInfoEnabled())
            {
                getLog().info("Staging disabled in development mode: " + getCampExpData().getCampaignName());
            }
            cleanupStagingData();
        }
        else if (!StagingUtil.isStagingPersistenceAvailable())
        {
            if (getLog().isWarnEnabled())
            {
                getLog().warn("Staging persistence repository is not available: " + getCampExpData().getCampaignName());
            }
            cleanupStagingData();
        }
        else
        {
            // Staging runs only after a successful campaign execution. run() cannot throw checked
            // exceptions, so failures are logged here. executeStaging deletes its own leftover
            // tables in its finally block.
            if (getCampExpData().isExecutedOk())
            {
                try
                {
                    executeStaging();
                }
                catch (Exception e)
                {
                    getLog().error("Error running campaign staging task", e);
                }
            }
            else
            {
                if (getLog().isWarnEnabled())
                {
                    getLog().warn("Staging not done because " + getCampExpData().getCampaignName() + " did not have successful execution");
                }
                cleanupStagingData();
            }
        }
        return;
    }
    

    /**
     * Executes the staging process:
     * - Creates lists of communications: remove-only, add-only, and add/remove
     * - Runs the remove portion for all remove-only and remove portion of add/remove
     * - Waits for completion (ensures that add/remove will get processed)
     * - Runs the add portion for the add/remove and add-only
     *  
     * @throws ApplicationException
     */
    private void executeStaging() throws ApplicationException
    {
        // Each communication goes into at most one of the three ID lists. One that is neither add
        // nor remove gets no task, but its export table is still collected in allTemp and deleted
        // at the end.
        List<String> removeIds = new ArrayList<String>();
        List<String> addIds = new ArrayList<String>();
        List<String> addRemoveIds = new ArrayList<String>();
        List<String> allTemp = new ArrayList<String>();
        List<CommunicationExportStagingData> commStagingDataList = getCampExpData().getCommStagingDataList();
        
        // set up the list of communication IDs to process in each run
        for (CommunicationExportStagingData expStagingData : commStagingDataList)
        {
            // Null entries are skipped. Entries without a communication object get no task, but
            // their tables are still collected here.
            if (expStagingData != null)
            {
                allTemp.add(expStagingData.getExportTableName());
            }
            if (expStagingData != null && expStagingData.getCommunicationDO() != null)
            {
                boolean isAdd = isCommAddStaging(expStagingData.getCommunicationDO());
                boolean isRemove = isCommRemoveStaging(expStagingData.getCommunicationDO());
                if (isAdd && isRemove)
                {
                    addRemoveIds.add(expStagingData.getCommNodeId());
                }
                else if (isAdd)
                {
                    addIds.add(expStagingData.getCommNodeId());
                }
                else if (isRemove)
                {
                    removeIds.add(expStagingData.getCommNodeId());
                }
            }
        }
        
        // processedTemp collects the tables handed to tasks that delete their own export table.
        // The finally block deletes every other collected table, even when a submission throws
        // part way through.
        List<String> processedTemp = new ArrayList<String>();
        try
        {
            String campName = getCampExpData().getCampaignName();
            // Add/remove communications count toward both totals. For example, 2 remove-only, 3
            // add-only and 1 add/remove give removeCount 3 and addCount 4.
            int removeCount = (removeIds.size() + addRemoveIds.size());
            int addCount = (addIds.size() + addRemoveIds.size());
            
            // start pass 1 by running remove staging for all "remove" and "add/remove" rows and gather their futures
            if (getLog().isDebugEnabled())
            {
                if (removeCount > 0)
                {
                    getLog().debug("Processing remove staging tasks for campaign " + campName + " with " + removeCount + " remove staging communications");
                }
            }
            Map<String, Future<?>> futureMap = new HashMap<String, Future<?>>();
            
            // Add/remove communications are removed with deleteExport false because the add pass
            // still reads the same export table. Remove-only ones drop theirs in the task.
            runCommRemoveStaging(addRemoveIds, false, futureMap, processedTemp);
            runCommRemoveStaging(removeIds, true, futureMap, processedTemp);
            
            // wait for completion of the remove staging per comm
            List<String> failedRemoveIds = waitForCompletion(futureMap);
            futureMap.clear();

            // start pass 2
            if (getLog().isDebugEnabled())
            {
                if (removeCount > 0)
                {
                    getLog().debug("Completed remove staging tasks for campaign " + campName + " with " + removeCount + " remove staging communications");
                }
                if (addCount > 0)
                {
                    getLog().debug("Processing add staging tasks for campaign " + campName + " with " + addCount + " add staging communications");
                }
            }
            
            // Add tasks delete their export tables themselves. An add/remove communication whose
            // remove failed is skipped, so its table never reaches processedTemp and the finally
            // block deletes it.
            runCommAddStaging(addIds, failedRemoveIds, true, processedTemp);
            runCommAddStaging(addRemoveIds, failedRemoveIds, true, processedTemp);
            
            // add staging is not waited for; it finishes asynchronously
            if (getLog().isDebugEnabled())
            {
                if (addCount > 0)
                {
                    getLog().debug("Submitted add staging tasks for campaign " + campName + " with " 
                                 + addCount + " add staging communications");
                }
            }
            if (addCount == 0 && removeCount == 0)
            {
                getLog().warn("Staging data for campaign " + campName + " was not sent");
            }
        }
        finally
        {
            // tables handed to a staging task that deletes its export table are left alone here
            allTemp.removeAll(processedTemp);
            // any that are left were not processed
            deleteTables(allTemp);
        }
        return;
    }
    
    /**
     * Determines if a communication must be removed from staging
     * - Communication is marked for staging
     * - At least one audience in the communication is marked for remove staging
     *
     * @param commDO Communication data object
     * @return true if communication should be removed from staging, false if not
     */
    private boolean isCommRemoveStaging(CommunicationDO commDO)
    {
        // A communication not marked for staging, or with no audience list, is never removed. Null
        // audiences are ignored.
        boolean removeStaging = false;
        if (commDO != null && commDO.isStaging())
        {
            List<AudienceDO> auDOList = commDO.getAudienceList();
            if (auDOList != null)
            {
                for (AudienceDO auDO : auDOList)
                {
                    if (auDO != null && auDO.isRemoveStaging())
                    {
                        removeStaging = true;
                        break;
                    }
                }
            }
        }
        return removeStaging;
    }
    
    /**
     * Determines if a communication must be added to staging
     * - Communication is marked for staging
     * - At least one audience in the communication has treatments
     *
     * @param commDO Communication data object
     * @return true if communication should be added to staging, false if not
     */
    private boolean isCommAddStaging(CommunicationDO commDO)
    {
        // A communication not marked for staging, or with no audience list, is never added. Null
        // audiences are ignored.
        boolean addStaging = false;
        if (commDO != null && commDO.isStaging())
        {
            List<AudienceDO> auDOList = commDO.getAudienceList();
            if (auDOList != null)
            {
                for (AudienceDO auDO : auDOList)
                {
                    if (auDO != null && auDO.hasTreatments())
                    {
                        addStaging = true;
                        break;
                    }
                }
            }
        }
        return addStaging;        
    }
    
    /**
     * Runs remove staging for the set of communication IDs for this campaign
     * 
     * @param removeIds List of communication IDs requiring remove staging
     * @param deleteExport Whether the staging task deletes the export table
     * @param futureMap Map of futures for the remove staging tasks
     * @param tempList List of temporary table names used in the staging
     * @throws ApplicationException
     */
    private void runCommRemoveStaging(List<String> removeIds, boolean deleteExport,
                                      Map<String, Future<?>> futureMap,
                                      List<String> tempList) throws ApplicationException
    {
        Future<?> future = null;
        CommunicationStagingExecutor commExecutor = CommunicationStagingExecutor.getInstance();
        
        List<CommunicationExportStagingData> commStagingDataList = getCampExpData().getCommStagingDataList();
        for (CommunicationExportStagingData expStagingData : commStagingDataList)
        {
            if (expStagingData != null && expStagingData.getCommunicationDO() != null
                    && removeIds != null && removeIds.contains(expStagingData.getCommNodeId()))
            {
                CommunicationStagingTask removeStaging = getRemoveStagingTask(expStagingData, deleteExport);
                // Submission does not wait. The future is kept under the node ID so that
                // waitForCompletion can report which communication failed.
                future = commExecutor.submit(removeStaging);
                // futures are checked so that add staging is skipped for failed removes
                if (futureMap != null)
                {
                    futureMap.put(expStagingData.getCommNodeId(), future);
                }
                // A table is recorded only when this task deletes it, so the caller's cleanup
                // never drops a table a running task still owns. The contains check keeps each
                // name once.
                if (deleteExport && tempList != null && !tempList.contains(expStagingData.getExportTableName()))
                {
                    // only for deletes
                    tempList.add(expStagingData.getExportTableName());
                }
            }
        }
        
        return;
    }
    
    /**
     * 
     * Runs the add staging logic for the set of communication IDs for this campaign
     * 
     * @param addIds List of communication IDs requiring add staging
     * @param failedPrevIds List of failed task IDs from prior operations on the communications
     * @param deleteExport Whether the staging task deletes the export table
     * @param tempList List of temporary table names used in the staging
     * @throws ApplicationException
     */
    private void runCommAddStaging(List<String> addIds, List<String> failedPrevIds,
                                   boolean deleteExport,
                                   List<String> tempList) throws ApplicationException
    {
        CommunicationStagingExecutor commExecutor = CommunicationStagingExecutor.getInstance();

        List<CommunicationExportStagingData> commStagingDataList = getCampExpData().getCommStagingDataList();
        for (CommunicationExportStagingData expStagingData : commStagingDataList)
        {
            if (expStagingData != null && expStagingData.getCommunicationDO() != null
                    && addIds != null && addIds.contains(expStagingData.getCommNodeId()))
            {
                // A failed remove blocks the add for the same communication. Its export table then
                // stays unrecorded and is deleted by the caller.
                if (failedPrevIds != null && failedPrevIds.contains(expStagingData.getCommNodeId()))
                {
                    if (getLog().isWarnEnabled())
                    {
                        getLog().warn("Skip add staging because of errors in previous task: " + expStagingData + " in campaign " + getCampExpData().getCampaignName());
                    }
                }
                else
                {
                    CommunicationStagingTask addStaging = getAddStagingTask(expStagingData, deleteExport);
                    // Add futures are not kept, so add results and failures are not checked by
                    // this class.
                    commExecutor.submit(addStaging);
                    if (deleteExport && tempList != null && !tempList.contains(expStagingData.getExportTableName()))
                    {
                        // only for deletes
                        tempList.add(expStagingData.getExportTableName());
                    }
                }
            }
        }
        
        return;        
    }
    
    /**
     * Runs retrieve staging for the set of communication IDs, logging the results
     * 
     * @param retrieveIds  List of communication IDs to run retrieve staging for
     * @param deleteExport Whether the staging task deletes the export table
     * @param tempList List of temporary table names used in the communications
     */
    private void runCommRetrieveStaged(List<String> retrieveIds,
                                       boolean deleteExport,
                                       List<String> tempList)
    {
        CommunicationStagingExecutor commExecutor = CommunicationStagingExecutor.getInstance();

        List<CommunicationExportStagingData> commStagingDataList = getCampExpData().getCommStagingDataList();
        for (CommunicationExportStagingData expStagingData : commStagingDataList)
        {
            if (expStagingData != null && expStagingData.getCommunicationDO() != null
                    && retrieveIds != null && retrieveIds.contains(expStagingData.getCommNodeId()))
            {
                // Each retrieve task gets its own handler, which logs the staged treatment
                // results.
                StagingTreatmentResultsHandler resultsHandler = new LogStagingResultsHandler(getSid());
                CommunicationRetrieveStagingTask retrieveStaging = new CommunicationRetrieveStagingTask(getSid(), expStagingData, getCampExpData().getBcCode(), getLoadIdsSize());
                retrieveStaging.setDeleteExportTable(deleteExport);
                retrieveStaging.setResultsHandler(resultsHandler);
                retrieveStaging.setCampaignName(getCampExpData().getCampaignName());
                retrieveStaging.setHashingSalt(getCampExpData().getHashingSalt());
                commExecutor.submit(retrieveStaging);
                if (deleteExport && tempList != null && !tempList.contains(expStagingData.getExportTableName()))
                {
                    // only for deletes
                    tempList.add(expStagingData.getExportTableName());
                }
            }
        }
        
        return;
    }
    
    
    /**
     * Gets a CommunicationStagingTask for the REMOVE type
     * 
     * @param stageData CommunicationExportStagingData    
     * @return CommunicationStagingTask to run
     * @throws ApplicationException
     */
    private CommunicationStagingTask getRemoveStagingTask(CommunicationExportStagingData stageData,
                                                          boolean deleteExp) throws ApplicationException 
    {
        CommunicationStagingTask task = null;
        // The stored-process task also needs the campaign's reporting library, which its stored
        // process data reads.
        CommunicationRemoveStagingStpTask cdmTask = new CommunicationRemoveStagingStpTask(getSid(), stageData, getCampExpData().getBcCode(), getLoadIdsSize());
        cdmTask.setReportingLib(getCampExpData().getReportingLib());
        task = cdmTask;
        task.setDeleteExportTable(deleteExp);
        task.setCampaignName(getCampExpData().getCampaignName());
        task.setHashingSalt(getCampExpData().getHashingSalt());
        return task;
    }
    
    /**
     * Gets a CommunicationStagingTask for the ADD type
     * 
     * @param stageData CommunicationExportStagingData
     * @return CommunicationStagingTask to run 
     * @throws ApplicationException
     */
    private CommunicationStagingTask getAddStagingTask(CommunicationExportStagingData stageData,
                                                       boolean deleteExp) throws ApplicationException
    {
        CommunicationStagingTask task = null;

        CommunicationAddStagingStpTask cdmTask = new CommunicationAddStagingStpTask(getSid(), stageData, getCampExpData().getBcCode(), getLoadIdsSize());
        cdmTask.setReportingLib(getCampExpData().getReportingLib());
        task = cdmTask;
        task.setDeleteExportTable(deleteExp);
        task.setCampaignName(getCampExpData().getCampaignName());
        task.setHashingSalt(getCampExpData().getHashingSalt());
        return task;
    }
    
    /**
     * Waits for completion of the remove staging tasks
     * 
     * @param futureMap
     * @return List of IDs of any failures
     */
    private List<String> waitForCompletion(Map<String, Future<?>> futureMap)
    {
        List<String> failedRemoveIds = new ArrayList<String>();       
        // wait for completion of the remove staging per comm
        Iterator<String> it = futureMap.keySet().iterator();
        while (it.hasNext())
        {
            String nodeId = it.next();
            Future<?> future = futureMap.get(nodeId);
            try
            {
                if (future != null)
                {
                    // get() blocks until the task ends. A non-null result counts as a failure, as
                    // does any exception including interruption; in both cases the node ID is
                    // returned as failed.
                    Object futureResult = future.get();
                    if (futureResult != null)
                    {
                        if (getLog().isWarnEnabled())
                        {
                            getLog().warn("Remove staging not successful for node ID " + nodeId + " in campaign " + getCampExpData().getCampaignName() + " - " + futureResult);
                        }
                        failedRemoveIds.add(nodeId);
                    }
                }
            }
            catch (Exception e)
            {
                if (e instanceof InterruptedException)
                {
                    Thread.currentThread().interrupt();
                }
                if (getLog().isWarnEnabled())
                {
                    getLog().warn("Remove staging exeption for node ID " + nodeId + " in campaign " + getCampExpData().getCampaignName(), e);
                }
                failedRemoveIds.add(nodeId);
            }
            // Entries are removed as they are read, so the map is empty when this returns.
            it.remove();
        }
  
        return failedRemoveIds;
    }

    
    /**
     * Cleans up any temporary tables found in the export data 
     */
    private void cleanupStagingData()
    {
        // This collects the table of every non-null entry, including entries that have no
        // communication object.
        List<String> tableNames = new ArrayList<String>();
        List<CommunicationExportStagingData> commStagingDataList = getCampExpData().getCommStagingDataList();
        for (CommunicationExportStagingData expStagingData : commStagingDataList)
        {
            if (expStagingData != null)
            {
                tableNames.add(expStagingData.getExportTableName());
            }
        } 
        deleteTables(tableNames);
        
        return;
    }
    
    
    /**
     * Deletes temporary tables.  Errors are logged but not thrown.
     * 
     * @param tableNames   List of table names to delete
     */
    private void deleteTables(List<String> tableNames)
    {
        try
        {
            // Failures only log a warning, so this never throws from the finally block or the
            // non-staging branches of run().
            StagingUtil.deleteTempStagingTables(getSid(), tableNames);
        }
        catch (Exception e)
        {
            if (getLog().isWarnEnabled())
            {
                getLog().warn("Error deleting temporary staging tables: " + tableNames, e);
            }
        }
        return;
    }
    
    
   /**
     * Validates basic configuration 
     */
    private void validateParams() 
    {
        StringBuilder sb = new StringBuilder();
        if (getCampExpData() == null)
        {
            sb.append("Campaign data is required; ");
        }
        if (sb.length() > 0)
        {
            throw new IllegalArgumentException(sb.toString());
        }
        
        return;
    }

    
    /**
     * Get log instance
     * 
     * @return Logger
     */
    private Log getLog()
    {
        // The log is created on first use with the campaign SID and named after the runtime class.
        if (_log == null)
        {
            LoggingService ls = LoggingService.getInstance();
            String className = getClass().getName();
            _log = ls.getLog(getSid(), className);
        }
        return _log;
    }
}
