package com.ralnoro.analytics.mfg.queue.jct;

import com.ralnoro.analytics.mfg.queueapi.client.QueuingException;

/**
 * Interface definition for housekeeping work unit.
 */
public interface HousekeepingWorkUnitInterface
{

/**
 * Return the requested Interval between doWork() calls
 * @return interval in milliseconds
 */
public long getRunInterval();

/**
 * The system date/time (milliseconds) the last time this work unit was invoked
 * @return time last run in milliseconds
 */
public long getLastRun();


/**
 * Housekeeping work to be implemented
 */
public void doWork()
            throws QueuingException;

}
