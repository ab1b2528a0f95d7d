/*
 * Housekeeping unit that, on each due pass, looks up the commandQueueManager bean by name in the
 * application context and asks it to cache its statistics. The bean is fetched on every run rather
 * than held in a field.
 */
package com.ralnoro.analytics.mfg.pam.common.housekeep;

import com.ralnoro.analytics.mfg.pam.common.command.CommandQueueManager;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.riskhp.mid.utils.AppSpringContext;

import org.springframework.context.ApplicationContext;

public class HousekeepingStatisticsManagerImpl implements HousekeepingWorkUnitInterface {

    private long runInterval;
    private long lastRun;

    public HousekeepingStatisticsManagerImpl(long runInterval) {
        this.runInterval = runInterval;
    }

    @Override
    public String getName() {
        return "statsSnapshotTaker";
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
        ApplicationContext appContext = AppSpringContext.getApplicationContext();
        CommandQueueManager commandQueueManager = (CommandQueueManager)appContext.getBean("commandQueueManager");
        commandQueueManager.cacheStatistics();
        // Reached only when the lookup and caching succeed. An exception leaves lastRun unchanged,
        // so the manager logs it and tries again on its next pass.
        lastRun = System.currentTimeMillis();
    }
}
