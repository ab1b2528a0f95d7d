package com.ralnoro.analytics.mfg.pam.common.housekeep;

import com.ralnoro.analytics.mfg.pam.common.command.CommandsFinishedTracker;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;

/**
 * Work unit that has CommandsFinishedTracker insert its collected command performance data.
 */
public class HousekeepingCommandPerformanceDataUpdatesImpl implements HousekeepingWorkUnitInterface {

    private long runInterval;
    private long lastRun;

    public HousekeepingCommandPerformanceDataUpdatesImpl(long runInterval) {
        this.runInterval = runInterval;
    }

    @Override
    public String getName() {
        return "commandPerformanceDataWriter";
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
        try {
            CommandsFinishedTracker.instance().doCommandPerformanceTableInserts();
        }
        catch(Exception e) {
            // Passed on so that the manager reports it and the run is not recorded
            if (e instanceof PAMException) {
                throw (PAMException) e;
            }
            throw new RuntimeException(e);
        }
        // lastRun is only set after a successful insert, so a failed insert
        // is retried on the next pass.
        lastRun = System.currentTimeMillis();
    }
}
