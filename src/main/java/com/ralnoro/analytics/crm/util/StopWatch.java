package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.ma.MaResources;
import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;

/**
 * This class is a helper class for timing execution times.  When start() is called the
 * system time is stored in the start time field. When stop() is called, the system time is
 * stored in the stop time field and the StopWatch is no longer running.  The stop time
 * and start time are compared when getElapsedTime is called and the result is returned.
 * If start has not been called ever, 0 is returned.  If stop has never been called, the
 * elapsed time is computed with respect to the current time (i.e. the stopwatch is still
 * running).  The StopWatch also supports split times.  Calling the split method will
 * cause the split time to be stored which can then be retrieved by calling getSplitTime.
 * The format of the times returned by this class vary in that seconds are displayed
 * fractionally.  For example a time that is less than 1 second will be returned as 0.xxx
 * where the xxx are the milliseconds.
 * This time formatting method can produce different values at different locales so there
 * is a toString method and a toLocalizedString method.  This class always reports
 * in seconds or minutes and seconds only.
 */
public class StopWatch {

    // Field members
    private long   startTime = -1;
    /**
     * -1 marks a time that has not been set; getElapsedTime treats a startTime of -1 as never
     * started and returns 0.
     */
    private long   stopTime = -1;
    private long   splitTime = -1;
    private long   lastTime  = -1;
    private boolean running = false;

    /**
     * The StopWatch constructor
     */
    public StopWatch() {}

    /**
     * Starts the stopwatch
     * @return StopWatch A self reference of the StopWatch object
     */
    public StopWatch start() {
        // Calling start again while running restarts every time from now and drops earlier splits.
        startTime = System.currentTimeMillis();
        lastTime  = startTime;
        // splitTime and lastTime begin equal to startTime, so splitTime == startTime means no
        // split has been taken, and the first increment is measured from the start.
        splitTime = startTime;
        running = true;

        return this;
    }

    /**
     * Stops the stopwatch
     * @return The self reference of the StopWatch object
     */
    public StopWatch stop() {
        stopTime = System.currentTimeMillis();
        running = false;

        return this;
    }

    /**
     * Records the current time as the split time if the stopwatch is running. The
     * previous split time is kept for computing the split increment.
     * @return The self reference of the StopWatch object
     */

    public StopWatch split() {
        // After stop, split does nothing, so the split values stay as they were when the watch
        // stopped.
        if (running) {
            // The old split must move to lastTime before splitTime is overwritten, or the
            // increment would always be 0.
            lastTime = splitTime;
            splitTime = System.currentTimeMillis();
        }

        return this;
    }

    /**
     * Computes and returns the elapsed time between the start time and the stop time if
     * the stopwatch was previously started and is now stopped, or the elapsed time
     * between the start time and the present time if the stopwatch was started but has
     * not yet been stopped. No elapsed time can be computed if the stopwatch
     * has not been started; getElapsedTime will return 0.
     * @return The elapsed time between the stop time and the start time in milliseconds
     */
    public long getElapsedTime() {
        if (startTime == -1) {
            return 0L;
        }

        if (running) {
            return (System.currentTimeMillis() - startTime);
        }

        return (stopTime - startTime);
    }

    /**
     * Computes and returns the split time. This is the time between the start time and
     * the last split time. If the stopwatch is running and no split has been taken yet,
     * a split is taken first.
     * @return The time between the start time and the last split time
     */
    public long getSplitTime() {
        // A split taken in the same millisecond as start also leaves splitTime equal to startTime,
        // so another split is taken here.
        if (running && (splitTime == startTime)) {
            split();
        }

        // If never started, this is -1 - -1 = 0; if stopped before any split, it is also 0.
        return (splitTime - startTime);
    }

    /**
     * Computes and returns the number of milliseconds between the last split and the
     * split before that. This is not the same thing as the total elapsed split time.
     * If no split has been taken yet, a split is taken first. Returns 0 if the
     * stopwatch is not running.
     * @return The number of milliseconds between the last split and the split before
     *          that
     */
    public long getSplitIncrementTime() {
        // The stored split values are kept after stop, but the increment is reported as 0.
        if (!running) {
            return 0;
        }

        if (splitTime == startTime) {
            split();
        }

        return (splitTime - lastTime);
    }

    /**
     * Resets the stopwatch so that it can be reused.
     * @return The self reference of the StopWatch object
     */
    public StopWatch reset() {
        startTime = -1;
        stopTime  = -1;
        splitTime = -1;
        lastTime  = -1;
        running = false;

        return this;
    }

    /**
     * Returns a string representation of the time elapsed between the start and stop
     * message. If no message has been marked as stopped, then the time up to the present
     * will be returned.
     * @return The elapsed time as a string
     */
    public String toString() {
        return  timeToString(getElapsedTime(), false);
    }

    /**
     * Returns a string representation of the time elapsed between the start and stop
     * message. If no message has been marked as stopped, then the time up to the present
     * will be returned. The number format and unit names follow the current locale.
     * Use only if you need to display the time to the user in their own language!
     * @return The elapsed time as a localized string
     */
    public String toLocalizedString() {
        return  timeToString(getElapsedTime(), true);
    }

    /**
     * Returns a string representation of the total elapsed split time
     * along with the split increment from the last split in
     * x.xxx seconds (+x.xxx seconds) format.
     * @return A string representation of the last split time as well as the last split
     *         increment
     */
    public String splitToString() {
        StringBuffer result = new StringBuffer();

        // getSplitTime may take the first split, so it runs before getSplitIncrementTime and both
        // parts describe the same split.
        result.append(timeToString(getSplitTime(), false));
        result.append(" (+");
        result.append(timeToString(getSplitIncrementTime(), false));
        result.append(")");

        return result.toString();
    }

    /**
     * This method expects that the watch was started
     * Takes a split and creates a string representation of the total
     * elapsed split time
     * along with the split increment from the last split in x.xxx seconds
     * (+x.xxx seconds) format.
     * @return A string representation of the last split time as well as the last split
     *         increment
     */
    public String splitAndCreateString() {
        // The split comes first so the string reports it; if the watch is not running the split is
        // skipped and the old values are shown.
        split();
        return splitToString();
    }

    /**
     * Returns a string representation of the time elapsed between the last split and the
     * split before that. If the stopwatch is not running, the time shown is 0.
     * @return The time between the last split and the split before
     *          that. @see StopWatch.getSplitIncrementTime
     */
    public String splitIncrementToString() {
        return timeToString(getSplitIncrementTime(), false);
    }

    /**
     * Converts the given number of milliseconds to a string
     * representation. A value of less than a minute is displayed in seconds.
     * For example a value of 245 would be converted
     * to 0.245 seconds. Longer values are displayed in minutes and seconds
     * @param time The time in milliseconds to convert
     * @param localize If true the displayed string will be in the current language if
     *                 possible.
     * @return A string displaying the converted time
     */
    private String timeToString(long time, boolean localize) {
        StringBuffer result = new StringBuffer();
        // format appends to result through this overload, which needs a FieldPosition; its value
        // is not read.
        FieldPosition fieldPos = new FieldPosition(0);

        // Floating-point division keeps the milliseconds, e.g. 245 becomes 0.245.
        double elapsed = (double)time / 1000;
        NumberFormat format = null;

        if (localize) {
            format = NumberFormat.getInstance(LocaleHolder.get());
        } else {
            // DecimalFormat() uses the default pattern with at most three fraction digits and the
            // JVM default locale's symbols, not LocaleHolder's.
            format = new DecimalFormat();
        }

        if (elapsed < 60) {
            format.format(elapsed, result, fieldPos);
            if (localize) {
                result.append(" " + localize("Lock.Unit.Seconds.txt"));
            } else {
                result.append(" seconds");
            }
        } else {
            // For example 125300 ms gives 125.3 s, so minutes = 2 and seconds = 5.3, shown as "2
            // minutes 5.3 seconds".
            double minutes = Math.floor(elapsed / 60);
            double seconds = elapsed - (minutes * 60);

            format.format(minutes, result, fieldPos);
            if (localize) {
                result.append(" " + localize("Lock.Unit.Minutes.txt") + " ");
            } else {
                result.append(" minutes ");
            }
            format.format(seconds, result, fieldPos);
            if (localize) {
                result.append(" " + localize("Lock.Unit.Seconds.txt"));
            } else {
                result.append(" seconds");
            }
        }

        return result.toString();
    }

    /**
     * Uses MaResources to attempt to get the given message in the
     * current locale.
     * @param resourceKey A token that identifies the localized string
     * @return A string in the current locale or the passed resourceKey if the string
     *         could not be found
     */
    private String localize(String resourceKey) {
        String result;

        // Any failure, not only a missing key, falls back to the key itself, so formatting never
        // throws from here.
        try{
            result = MaResources.getResource(resourceKey);
        }catch(Throwable t){
            // resourceKey could not be found in the resource bundle
            result = resourceKey;
        }

        return result;
    }
}
