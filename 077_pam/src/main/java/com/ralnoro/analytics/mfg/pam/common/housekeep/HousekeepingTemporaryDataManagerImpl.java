package com.ralnoro.analytics.mfg.pam.common.housekeep;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.common.housekeep.command.DeleteOldTemporaryLibraryDatasetsCommand;

/**
 * Work unit that passes the configured expiry age to DeleteOldTemporaryLibraryDatasetsCommand.
 */
public class HousekeepingTemporaryDataManagerImpl implements HousekeepingWorkUnitInterface {

    private long runInterval;
    private long lastRun;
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
            // Suppressed; the last run time is still recorded below
        }
        finally {
            // Set in finally, so even an Error that escapes the catch records the run. The unit
            // then waits a full runInterval before trying again.
            lastRun = System.currentTimeMillis();
        }
    }
}
