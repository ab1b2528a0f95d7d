/*
 * Housekeeping unit that deletes old temporary library datasets by building and executing a new
 * DeleteOldTemporaryLibraryDatasetsCommand on each due pass. Failures are logged rather than
 * passed to the manager. A failed deletion therefore waits for the next full interval instead of
 * being retried on the next pass.
 */
package com.ralnoro.analytics.mfg.pam.common.housekeep;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.housekeep.command.DeleteOldTemporaryLibraryDatasetsCommand;
import com.ralnoro.analytics.mfg.pam.common.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;

public class HousekeepingTemporaryDataManagerImpl implements HousekeepingWorkUnitInterface {

    private MfgCommonsLogger logger = LoggerUtil.getLogger(getClass());

    private long runInterval;
    private long lastRun;
    /**
     * Expiry age in hours, passed unchanged to the command on each run; the deletion rule itself
     * is applied by the command.
     */
    private long hoursOldBeforeTemporaryDatasetExpires;

    public HousekeepingTemporaryDataManagerImpl(long runInterval, long hoursOldBeforeTemporaryDatasetExpires) {
        this.runInterval = runInterval;
        this.hoursOldBeforeTemporaryDatasetExpires = hoursOldBeforeTemporaryDatasetExpires;
    }

    @Override
    public String getName() {
        return "tempDatasetDeleter";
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
            DeleteOldTemporaryLibraryDatasetsCommand cmd = new DeleteOldTemporaryLibraryDatasetsCommand(hoursOldBeforeTemporaryDatasetExpires);
            cmd.execute();
        }
        catch(Exception e) {
            // Logged and not rethrown; the last run time is still recorded below
            logger.error("Deletion of old temporary library datasets failed: " + e.getLocalizedMessage(), e);
        }
        finally {
            // Because this is in a finally block, lastRun is recorded even when something other
            // than an Exception escapes the command and propagates to the manager.
            lastRun = System.currentTimeMillis();
        }
    }
}
