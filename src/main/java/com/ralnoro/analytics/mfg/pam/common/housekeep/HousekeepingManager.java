/*
 * Runs registered housekeeping units on a background thread. The run loop sleeps, then walks the
 * units in registration order and calls doWork on each one that has never run or whose interval
 * has elapsed. The two volatile flags are set from other threads:
 * setAllowSystemBackgroundProcessing gates the work, and notifyStopThread ends the loop.
 * notifyStopThread can interrupt the sleep only if setOwningThread was called first. Failures from
 * a unit are logged and do not stop the loop or the other units.
 */
package com.ralnoro.analytics.mfg.pam.common.housekeep;

import com.ralnoro.analytics.mfg.pam.common.command.CommandLogUtil;
import com.ralnoro.analytics.mfg.pam.dc.util.DCUtil;
import com.ralnoro.analytics.mfg.pam.common.logging.LoggerUtil;
import com.ralnoro.mfg.commons.client.logging.MfgCommonsLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HousekeepingManager implements Runnable
{

    private static MfgCommonsLogger logger = LoggerUtil.getLogger(HousekeepingManager.class);

    private static final long LOCKED_OUT_SLEEP_INTERVAL_MILLISECONDS = 1000L * 5L;

    private static final long MILLIS_IN_A_HALF_MINUTE = (1000L * 30L);

    /**
     * Starts false, so no unit runs until background processing is switched on. While it stays
     * false, the loop wakes every 5 seconds to recheck.
     */
    private volatile boolean _allowThreadIterations = false;

    private volatile boolean _keepRunningThread = true;

    private Thread _owningThread;

    private List<HousekeepingWorkUnitInterface> workUnits;

    public HousekeepingManager()
    {
        workUnits = new ArrayList<HousekeepingWorkUnitInterface>();
    }

    public void setAllowSystemBackgroundProcessing(boolean allowThreadIterations)
    {
        _allowThreadIterations = allowThreadIterations;
    }

    public void registerWorkUnit(HousekeepingWorkUnitInterface workUnit)
    {
        workUnits.add(workUnit);
    }

    /**
     * Case-insensitive match; with duplicate names, the last registered unit wins. Returns null
     * for an unknown name, and a unit that has never run gives a Date at epoch 0.
     */
    public Date getLastRunDate(String unitName)
    {
        Date lastRun = null;
        for(HousekeepingWorkUnitInterface hk : workUnits) {
            if(hk.getName().equalsIgnoreCase(unitName)) {
                lastRun = new Date(hk.getLastRun());
            }
        }
        return lastRun;
    }

    public void setOwningThread(Thread owningThread) {
        _owningThread = owningThread;
    }

    public void notifyStopThread()
    {
        _keepRunningThread = false;

        if(_owningThread != null) {
            // Don't just sit in a thread sleep - break out of that.
            _owningThread.interrupt();
        }
    }

    @Override
    public void run()
    {
        while(_keepRunningThread)
        {
            try {

            try
            {
                long sleepInterval = MILLIS_IN_A_HALF_MINUTE;
                if (!_allowThreadIterations){
                    // Background processing is not allowed yet, so check again more quickly.
                    sleepInterval = LOCKED_OUT_SLEEP_INTERVAL_MILLISECONDS;
                }

                Thread.sleep(sleepInterval);

            } catch (InterruptedException ie)
            {
                // Woken up early; the loop conditions are checked again below
            }

            // Both flags are rechecked before each unit, so a stop or lock-out takes effect
            // between units, not in the middle of one.
            for (int i = 0; _keepRunningThread && _allowThreadIterations && i < workUnits.size() ; i++)
            {
                long millisRightNow = System.currentTimeMillis();

                HousekeepingWorkUnitInterface wui = workUnits.get(i);

                long lastRun = wui.getLastRun();
                long runInterval = wui.getRunInterval();

                long intervalSinceLastRun = millisRightNow - lastRun;

                // Each unit starts with lastRun 0, which counts as never run; otherwise the gap
                // must strictly exceed the interval. With a 60,000 ms interval and a run at time
                // t, a pass at t+60,000 skips the unit, and the next pass, at least 30 s later,
                // runs it.
                boolean neverRun = lastRun <= 0;
                boolean needsToRun = intervalSinceLastRun > runInterval;

                if(neverRun || needsToRun) {
                    // Throwable is caught so that even an Error from one unit lets the rest of
                    // this pass run. Whether the unit's lastRun moved depends on that unit's own
                    // doWork.
                    try {
                        wui.doWork();
                    }
                    catch(Throwable t) {
                        // Log that it has failed to do its work
                        // And otherwise ignore the problem for now
                        DCUtil.generateErrorBracket(logger, DCUtil.getHouseKeepingFailureMessage(DCUtil.formatDateTime(new Date(System.currentTimeMillis())), CommandLogUtil.getRootCauseMessage(t)));
                        t.printStackTrace();
                    }
                }
            }
            }
            catch(Exception e){
                DCUtil.generateErrorBracket(logger, DCUtil.getHouseKeepingFailureMessage(DCUtil.formatDateTime(new Date(System.currentTimeMillis())), CommandLogUtil.getRootCauseMessage(e)));
                e.printStackTrace();
            }
        }
    }

}
