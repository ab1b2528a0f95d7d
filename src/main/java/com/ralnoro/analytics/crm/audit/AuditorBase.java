package com.ralnoro.analytics.crm.audit;

import java.util.Calendar;

/**
 * Base class for auditors. This class provides a "safe" implementation for the
 * complicated run-time property for next run.
 * 
 */
public abstract class AuditorBase implements Auditor {

    // The next time in GMT for this audit to be run next.
    private Calendar _nextRunTimeGMT = null;

    /**
     * This calls the overridable getAuditInterval and getOffsetInMinutes before subclass fields
     * are initialised, so overrides must not depend on those fields. The first run time is
     * computed from now, so it is always in the future.
     */
    public AuditorBase() {
        super();

        // Set to null so will automatically be scheduled the first go round
        setNextRunTime(null);
    }

    /**
     *  Method that set the next run time for the scheduled auditor. If the
     *  currentTime is null then this implementation ignores the passed time 
     *  by using AuditManager.getCalendar() to obtain a GMT calendar. NOTE: 
     *  A non-null only after the AuditManager has set the first run time.
     *  
     *  WARNING: DO NOT override this method unless you know what you are doing!
     */
    public void setNextRunTime(Calendar currentTime) {

        if (null == currentTime) {
            // Get the current time in GMT
            currentTime = AuditManager.getCalendar();
        } else {
            // The manager passes one calendar to every auditor, so it is cloned; changing it in
            // place would shift the time the next auditor sees.
            currentTime = (Calendar) currentTime.clone();
        }

        // Offset requested by the auditor
        int offset = getOffsetInMinutes();

        // Setup next run with correct factor & offset
        int factor = 1;
        switch (getAuditInterval()) {
        case FIVE_MINUTES:
            factor = 5;
            break;
        case TEN_MINUTES:
            factor = 10;
            break;
        case FIFTEEN_MINUTES:
            factor = 15;
            break;
        case HALF_HOUR:
            factor = 30;
            break;
        case ONE_HOUR:
            factor = 60;
            break;
        case ONE_DAY:
            factor = 60 * 24;
            break;
        default:
            // ONE_MINUTE keeps factor 1, and the offset is forced to 0.
            offset = 0; // ONE_MINUTE cannot have an offset!
        }

        /*
         * Bound the offset to the interval.
         */
        offset %= factor;

        // Set Calendar to desired offset.
        currentTime.set(Calendar.SECOND, 0);
        // The offset has already been reduced modulo the interval. Example for ONE_DAY with offset
        // 90: the next run is the following day at 01:30 GMT, whatever the current hour.
        if (factor > 60) {
            /*
             * Auditor that needs to run just once a day after midnight plus an
             * offset. The off set should be any number under 24 hours (1440 min)
             * minutes.
             */
            currentTime.set(Calendar.MINUTE, 0);
            currentTime.set(Calendar.HOUR_OF_DAY, 0);
            // Advance one day
            currentTime.add(Calendar.DAY_OF_MONTH, 1);
            // Advance offset amount
            currentTime.add(Calendar.MINUTE, offset);
        } else if (factor == 60) {
            /*
             * Auditor just run once on the hour plus an offset. The offset
             * should be any number that is less than an hour. Previous bound on
             * offset makes this work.
             */
            if (currentTime.get(Calendar.MINUTE) >= offset) {
                // On the same hour and offset ahead already then need to
                // add full hour (then the offset will be added below)
                currentTime.add(Calendar.HOUR, 1);
            }
            // Example with offset 15: at 10:20 the minute is past 15, so the next run is 11:15; at
            // 10:05 it is 10:15.
            currentTime.set(Calendar.MINUTE, offset);
        } else {
            /*
             * This block of code is a more complicated method of performing simple
             * round-robin type calculation to offset each Auditor to run in it's
             * own interval.
             */
            currentTime.add(Calendar.MINUTE, factor);
            // Example for FIFTEEN_MINUTES with offset 5 at 10:07: adding 15 gives 10:22, rounding
            // down gives 10:15, and the offset gives 10:20. Every factor here divides 60 and the
            // offset is below the factor, so the minute stays under 60.
            int minute = currentTime.get(Calendar.MINUTE);
            minute -= (minute % factor); // Round to lowest whole
            minute += offset;
            currentTime.set(Calendar.MINUTE, minute);
        }
        // The stored calendar belongs to this auditor, either a clone or a fresh instance.
        _nextRunTimeGMT = currentTime;
    }

    public Calendar getNextRunTime() {
        // Returns the internal calendar itself, so a caller that changes it changes this schedule.
        return _nextRunTimeGMT;
    }
  
    /**
     * Override to get a new offset.
     */
    public int getOffsetInMinutes() {
    	// Must be smaller than the interval in minutes; larger values are reduced modulo the
    	// interval.
    	return 0;
    }

    /**
     * A just to indicate at what relative point the audit should run.
     * Higher priority number indicates lower priority.  With 1 being the
     * highest.  Ties are broken arbitrarily.
     * 
     * @return the priority of this audit. Defaults to 500.
     */
    public int getPriority() {
        // Override to return a smaller number to run ahead of default-priority audits.
        return DEFAULT_PRIORITY;
    }
    
    /**
     * 
     * @return interval the audit runs at
     */
    public AuditInterval getAuditInterval() {
    	// Override for a longer interval; ONE_MINUTE ignores the offset.
    	return AuditInterval.ONE_MINUTE;
    }
    
   
}
