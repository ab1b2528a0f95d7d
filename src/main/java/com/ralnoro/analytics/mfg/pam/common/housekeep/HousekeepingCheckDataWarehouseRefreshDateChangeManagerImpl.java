/*
 * Housekeeping unit that, on each due pass, asks the table metadata manager whether the warehouse
 * has been refreshed. Only when it has does it rebuild the type-ahead cache and then start the
 * scheduled scoring process. The run interval is fixed at construction and lastRun starts at 0, so
 * the manager runs this unit on its first allowed pass.
 */
package com.ralnoro.analytics.mfg.pam.common.housekeep;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.services.command.CreateTypeAheadDataStructuresCacheCommand;
import com.ralnoro.analytics.mfg.pam.services.command.stabilitymonitoring.TriggerScheduledScoringProcessCommnad;

public class HousekeepingCheckDataWarehouseRefreshDateChangeManagerImpl implements HousekeepingWorkUnitInterface {

    private long runInterval;
    private long lastRun;

    public HousekeepingCheckDataWarehouseRefreshDateChangeManagerImpl(long runInterval) {
        this.runInterval = runInterval;
    }

    @Override
    public String getName() {
        return "warehouseRefreshDateChecker";
    }

    @Override
    public long getRunInterval() {
        return runInterval;
    }

    @Override
    public long getLastRun() {
        return lastRun;
    }

    @Override
    public void doWork() throws PAMException {
        boolean isMartRefreshed = PAMSpringBeanLocator.getTableMetadataManager().doWarehouseRefreshCheck();
        if(isMartRefreshed) {
            // Once the warehouse has been refreshed, rebuild the type-ahead data structures cache.
            CreateTypeAheadDataStructuresCacheCommand tagCacheCmd = new CreateTypeAheadDataStructuresCacheCommand();
            tagCacheCmd.execute();

            // Also trigger the scheduled scoring process whenever a table refresh occurs
            TriggerScheduledScoringProcessCommnad command = new TriggerScheduledScoringProcessCommnad();
            command.execute();
        }
        // Reached only when the check and both commands return normally. If any of them throws,
        // lastRun keeps its old value and the manager retries on a later pass.
        lastRun = System.currentTimeMillis();
    }
}
