/*
 * Abstract base that runs each audience's treatment staging as a Callable on the shared
 * TreatmentStagingExecutor and keeps one future per staging key. Subclasses only supply the
 * callable; runTreatmentStagingTask submits it and records the future, while
 * processTreatmentStagingResults later reads the futures and passes their treatment lists to an
 * optional results handler. The future map is the state shared between the two calls: entries
 * accumulate across submissions and are dropped only during a cleanup pass or when their future
 * was cancelled. Errors in either step are passed to handleException.
 */
package com.ralnoro.analytics.crm.ma.staging.task;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.staging.CommunicationExportStagingData;
import com.ralnoro.analytics.crm.ma.staging.MATreatmentStagingKey;
import com.ralnoro.analytics.crm.ma.staging.StagingHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.ci.services.staging.dataobjects.StagedTreatment;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Base callable processor:
 * 
 * Submits callable treatment tasks to the TreatmentStagingExecutor and maintains the futures.  Results of the
 * tasks are read and passed to the results handler, if one is set.
 * 
 * Requires: SID, CommunicationExportStagingData, BC code, load IDs size
 * 
 * Outputs:  Staging tasks submitted to the TreatmentStagingExecutor
 *  
 * @see CommunicationExportStagingData
 * @see StagedTreatment
 * @see StagingTreatmentResultsHandler
 * 
 */
public abstract class CommunicationCallableProcessor extends CommunicationStagingDirectTask
{
    /**
     * Optional; when it is null, finished futures are still read but their results are discarded.
     */
    private StagingTreatmentResultsHandler _resultsHandler = null;
    /**
     * An equal staging key submitted twice replaces the earlier future, so the earlier task's
     * result is never read from here.
     */
    private Map<MATreatmentStagingKey, Future<List<StagedTreatment>>> _futureMap = new HashMap<MATreatmentStagingKey, Future<List<StagedTreatment>>>();
    
    
    public CommunicationCallableProcessor(SID sid, 
                                          CommunicationExportStagingData stagingData, 
                                          String bcCode, 
                                          int loadIdsSize)
    {
        super(sid, stagingData, bcCode, loadIdsSize);
        
        return;
    }
    
    /**
     * Abstract, implementation-specific logic for creating the callable treatment task
     * 
     * @param stagingKey  MATreatmentStagingKey - Contains the staging info for the task
     * @param auDO  AudienceDO - The audience data object being processed
     * @return Callable treatment task, or null if there is nothing to submit
     * @throws ApplicationException
     */
    protected abstract Callable<List<StagedTreatment>> getCallableTreatmentTask(MATreatmentStagingKey stagingKey, AudienceDO auDO) throws ApplicationException;
    
    @Override
    protected void runTreatmentStagingTask(MATreatmentStagingKey stagingKey, AudienceDO auDO) throws ApplicationException 
    {
        try
        {
            // A null task means nothing is submitted and no future is recorded for this key.
            Callable<List<StagedTreatment>> task  = getCallableTreatmentTask(stagingKey, auDO);
            if (task != null)
            {
                TreatmentStagingExecutor treatmentExecutor = TreatmentStagingExecutor.getInstance();
                if (getLog().isDebugEnabled())
                {
                    // The debug interval is the executor's maximum task count capped at 1000. For
                    // example, with a maximum of 500, counters below 10 and every multiple of 500
                    // are logged; with 5000, counters below 10 and every multiple of 1000 are
                    // logged.
                    int logInterval = treatmentExecutor.getMaxTreatmentTasks() < 1000 ? treatmentExecutor.getMaxTreatmentTasks() : 1000;
                    if (getTreatmentTasksCounter() < 10 || (getTreatmentTasksCounter()  % logInterval == 0))
                    {
                        getLog().debug("Starting " + getCommunicationCode() + " treatment " + getTaskType() + " staging task: " + getTreatmentTasksCounter());
                    }
                }
                else if (getLog().isInfoEnabled())
                {
                    // At info level the cap is 10000. For example, with a maximum of 20000,
                    // counter 1 and every multiple of 10000 are logged.
                    int logInterval = treatmentExecutor.getMaxTreatmentTasks() < 10000 ? treatmentExecutor.getMaxTreatmentTasks() : 10000;
                    if (getTreatmentTasksCounter() == 1 || (getTreatmentTasksCounter()  % logInterval == 0))
                    {
                        getLog().info("Starting " + getCommunicationCode() + " treatment " + getTaskType() + " staging task: " + getTreatmentTasksCounter());
                    }
                }
                Future<List<StagedTreatment>> future = treatmentExecutor.submit(task);
                // The future is recorded only after a successful submit; if submit throws, the key
                // is not added to the map.
                _futureMap.put(stagingKey, future);
            }
        }
        catch (Exception e)
        {
            if (getLog().isDebugEnabled())
            {
                getLog().debug(StagingHelper.debugStagingKey(stagingKey));
            }
            handleException(e);            
        }
        return;
    }
    
    @Override
    protected void processTreatmentStagingResults(boolean doneOnly, boolean cleanup) throws ApplicationException 
    {
        // Results are gathered first, and the handler is called only after the future map has been
        // walked.
        Map<MATreatmentStagingKey, List<StagedTreatment>> results = new HashMap<MATreatmentStagingKey, List<StagedTreatment>>();
        
        try
        {
            MATreatmentStagingKey key = null;
            List<StagedTreatment> singleResult = null;
            Future<List<StagedTreatment>> future = null;
            Iterator<MATreatmentStagingKey> it = _futureMap.keySet().iterator();
            while (it.hasNext())
            {
                key = it.next();
                future = _futureMap.get(key);
                // With doneOnly true, only futures that have finished are visited; with doneOnly
                // false, every future is visited, and future.get() below blocks until each one
                // completes.
                if (future != null && (doneOnly && future.isDone() || !doneOnly))
                {
                    // remove on cleanup or if the future is cancelled
                    if (cleanup || future.isCancelled())
                    {
                        // Removing through the iterator keeps the walk over the map's key set
                        // valid.
                        it.remove();
                    }
                    singleResult = null;
                    // A cancelled future yields a null result, because get() on it would throw.
                    if (!future.isCancelled())
                    {
                        // If the task failed, the wrapped exception ends this pass and goes to
                        // handleException; later futures are not visited in this call and no
                        // results reach the handler.
                        singleResult = future.get();
                    }
                    if (getResultsHandler() != null)
                    {
                        results.put(key, singleResult);
                    }
                }
            }
            
            if (getResultsHandler() != null)
            {
                Iterator<MATreatmentStagingKey> resultIt = results.keySet().iterator();
                while (resultIt.hasNext())
                {
                    key = resultIt.next();
                    List<StagedTreatment> trList = results.get(key);
                    // The handler may receive a null list for a cancelled task, and keys arrive in
                    // HashMap order.
                    getResultsHandler().handleTreatmentResults(key, trList);
                }
            }
            results.clear();
        }
        catch (Exception e)
        {
            handleException(e);
        }
        return;
    }

    public StagingTreatmentResultsHandler getResultsHandler()
    {
        return _resultsHandler;
    }

    public void setResultsHandler(StagingTreatmentResultsHandler resultsHandler)
    {
        _resultsHandler = resultsHandler;
    }
}
