/*
 * Contract polled by HousekeepingManager: a name, an interval and a last-run time in epoch
 * milliseconds, plus the work itself.
 */
package com.ralnoro.analytics.mfg.pam.common.housekeep;

import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;

public interface HousekeepingWorkUnitInterface {

    public String getName();

    public long getRunInterval();

    public long getLastRun();

    public void doWork() throws PAMException;
}
