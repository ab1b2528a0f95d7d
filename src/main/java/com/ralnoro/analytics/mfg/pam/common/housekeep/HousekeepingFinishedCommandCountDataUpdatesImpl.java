/*
 * Housekeeping unit that writes finished-command counts to the database through the shared
 * CommandsFinishedTracker on each due pass. Any Exception from the tracker is logged here instead
 * of reaching the manager. A failed write is therefore not retried until the full run interval has
 * passed again.
 */
package com.ralnoro.analytics.mfg.pam.common.housekeep;

import com.ralnoro.analytics.mfg.pam.common.command.CommandsFinishedTracker;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;

public class HousekeepingFinishedCommandCountDataUpdatesImpl implements HousekeepingWorkUnitInterface {

    private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

    private long runInterval;
    private long lastRun;

    public HousekeepingFinishedCommandCountDataUpdatesImpl(long runInterval) {
        this.runInterval = runInterval;
    }

    @Override
    public String getName() {
        return "commandFinishedCountsDataWriter";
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
            CommandsFinishedTracker.instance().doFinishedCommandCountsTableInsertsAndUpdates();
        }
        catch(Exception e) {
            // Logged and not rethrown, so that the last run time is still recorded
            logger.error("Finished command count inserts and updates failed: " + e.getLocalizedMessage(), e);
        }
        // Set whether or not the tracker call succeeded, as long as what it threw was an
        // Exception; any other Throwable leaves lastRun unchanged.
        lastRun = System.currentTimeMillis();
    }
}
