/*
 * Builds the configuration page model and applies optional switches passed as request parameters.
 * Each request first records the last run dates of six named housekeeping tasks. It then applies
 * the three on/off toggles in a fixed order through getConfigProvider(). Finally, if asked, it
 * clears and re-primes the shared caches. Any exception along the way, including a rejected toggle
 * value, is rethrown as a PAMException naming this class.
 */
package com.ralnoro.analytics.mfg.pam.dc.controller;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.services.command.CreateTypeAheadDataStructuresCacheCommand;

import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ConfigurationParametersController extends BaseNavigationController {
    @Override
    protected String getViewTitleKey() 
    {
        return "configView.title.txt";
    }

    @Override
    protected void initializeModel(Map<String, Object> model, HttpServletRequest request) throws PAMException
    {
        try{

            // Each parameter is null when absent from the request, and a null value leaves the
            // matching setting untouched.
            String commandStreamTimingsValue = request.getParameter("CommandStreamTimings");
            String interactiveProcessingValue = request.getParameter("AOXMLCapture");
            String batchProcessingValue = request.getParameter("SQLCapture");
            String resetCache = request.getParameter("ResetCache");

            // The dates go into the model keyed by the task names themselves, so the view reads
            // them with the same strings.
            putHousekeeperDateIntoModel("commandLogPruner", model);
            putHousekeeperDateIntoModel("statsSnapshotTaker", model);
            putHousekeeperDateIntoModel("tempDatasetDeleter", model);
            putHousekeeperDateIntoModel("warehouseRefreshDateChecker", model);
            putHousekeeperDateIntoModel("commandPerformanceDataWriter", model);
            putHousekeeperDateIntoModel("commandFinishedCountsDataWriter", model);


            // toggle the command stream timings if a value was passed in
            if(commandStreamTimingsValue != null){
                // Values match case-insensitively, so ON and on are equivalent. Toggles apply one
                // after another, so with CommandStreamTimings=on and SQLCapture=maybe the timings
                // are already switched on when the SQLCapture check throws.
                if(commandStreamTimingsValue.equalsIgnoreCase("off")){
                    getConfigProvider().setCommandFlowTimingsEnabled(false);
                }
                else if(commandStreamTimingsValue.equalsIgnoreCase("on")){
                    getConfigProvider().setCommandFlowTimingsEnabled(true);
                }
                else {
                    throw new IllegalArgumentException("Found illegal value for CommandStreamTimings = ["+commandStreamTimingsValue+"]");
                }
            }

            // toggle interactive logging if a value was passed in
            if(interactiveProcessingValue != null){
                if(interactiveProcessingValue.equalsIgnoreCase("off")){
                    getConfigProvider().setInteractiveSASLoggingEnabled(false);
                }
                else if(interactiveProcessingValue.equalsIgnoreCase("on")){
                    getConfigProvider().setInteractiveSASLoggingEnabled(true);
                }
                else {
                    throw new IllegalArgumentException("Found illegal value for AOXMLCapture = ["+interactiveProcessingValue+"]");
                }
            }
            
            // toggle batch logging if a value was passed in
            if(batchProcessingValue != null){
                if(batchProcessingValue.equalsIgnoreCase("off")){
                    getConfigProvider().setBatchSASLoggingEnabled(false);
                }
                else if(batchProcessingValue.equalsIgnoreCase("on")){
                    getConfigProvider().setBatchSASLoggingEnabled(true);
                }
                else {
                    throw new IllegalArgumentException("Found illegal value for SQLCapture = ["+batchProcessingValue+"]");
                }
            }

            // reset the cache if requested 
            if(resetCache != null){
                // Any present value, even an empty string, triggers the reset. The cache is
                // cleared first so the priming calls below run against an emptied cache.
                PAMSpringBeanLocator.getCacheHolder().resetCache();

                // prime the cache
                PAMSpringBeanLocator.getTableMetadataManager().getFactItems();
                PAMSpringBeanLocator.getTableMetadataManager().doWarehouseRefreshCheck();

                // also prime the type ahead DS cache
                CreateTypeAheadDataStructuresCacheCommand tagCacheCmd = new CreateTypeAheadDataStructuresCacheCommand();
                // The type-ahead structures are built last, after the fact items and the warehouse
                // refresh check.
                tagCacheCmd.execute();
            }
        }
        catch(Exception e){
            throw new PAMException("Failed to initialize the model for " + this.getClass().getName(),e);
        }
    }

    /**
     * Stores one housekeeping task's last run date in the model under the task name; a second call
     * with the same name overwrites the entry.
     */
    private void putHousekeeperDateIntoModel(String housekeepName, Map<String, Object> model)
    {
        Date lastRun = PAMSpringBeanLocator.getHousekeepingManager().getLastRunDate(housekeepName);
        model.put(housekeepName, lastRun);
    }
}
