package com.ralnoro.analytics.crm.util.client;

import java.text.DecimalFormat;
import java.text.FieldPosition;

/**
 * Millisecond stopwatch on System.currentTimeMillis; -1 in the time fields means not started. It
 * uses wall-clock time, so changing the system clock skews the results.
 */
public class StopWatch {
    /**
     * StopWatch ticks start.
     */
    private long startTime;

    /**
     * StopWatch ticks stop.
     */
    private long stopTime;

    /**
     * StopWatch last split.
     */
    private long splitTime;
    
    private long lastTime;

    /**
     * StopWatch is running.
     */
    private boolean running;

    /**
     * Creates a new StopWatch object, and initializes all values.
     */
    public StopWatch() {
        startTime = -1;
        stopTime = -1;
        splitTime = -1;
        lastTime = -1;
        running = false;
    }

    /**
     * Starts the StopWatch.
     * 
     * @return The StopWatch object.
     */
    public StopWatch start() {
        startTime = System.currentTimeMillis();
        lastTime = startTime;
        splitTime = startTime;
        running = true;
        return this;
    }

    /**
     * Stops the StopWatch.
     * 
     * @return The StopWatch object.
     */
    public StopWatch stop() {
        stopTime = System.currentTimeMillis();
        running = false;
        return this;
    }

    /**
     * Splits the StopWatch.
     * 
     * @return The StopWatch object.
     */
    public StopWatch split() {
        if (running) {
            // Keeps the previous split so getSplitIncrementTime can report the gap between the
            // last two splits.
            lastTime = splitTime;
            splitTime = System.currentTimeMillis();
        }
        return this;
    }

    /**
     * Returns the elapsed time of the StopWatch.
     * 
     * @return The elapsed ticks from start to current time or stop.
     */
    public long getElapsedTime() {
        // A watch that was never started, or was reset, reports 0.
        if (startTime == -1) {
            return 0;
        }
        if (running) {
            return System.currentTimeMillis() - startTime;
        } else {
            return stopTime - startTime;
        }
    }

    /**
     * Returns the elapsed time of the StopWatch at last split.
     * 
     * @return The ticks from start to last split.
     */
    public long getSplitTime() {
        // With no split taken yet, one is taken now, so the first call reports the time so far
        // instead of 0; this changes splitTime.
        if (running == true && splitTime == startTime) {
            split();
        }
        return splitTime - startTime;
    }

    /**
     * Returns the elapsed time since last split.
     * 
     * @return The elapsed ticks from last split to this one.
     */
    public long getSplitIncrementTime() {
        // Returns 0 once stopped, while getSplitTime still reports the last split.
        if (!running) {
            return 0;
        }
        if (splitTime == startTime) {
            split();
        }
        return splitTime - lastTime;
    }

    /**
     * Resets the StopWatch.
     * 
     * @return The StopWatch object.
     */
    public StopWatch reset() {
        startTime = -1;
        stopTime = -1;
        splitTime = -1;
        lastTime = -1;
        running = false;
        return this;
    }

    /**
     * Converts the StopWatch to a readable message.
     */
    @Override
    public String toString() {
        return timeToString(getElapsedTime());
    }
    
    /**
     * Converts the getSplitTime of the StopWatch to a readable message.
     */
    public String splitToString() {
        StringBuffer result = new StringBuffer();
        // getSplitTime runs first, so an automatic first split it takes also feeds the increment
        // below.
        result.append( timeToString(getSplitTime()) );
        result.append( " (+" );
        result.append( timeToString(getSplitIncrementTime()) );
        result.append( ")" );
        return result.toString();
    }
    
    /**
     * Does a split() on the StopWatch and converts it to a readable message.
     */
    public String splitAndCreateString() {
        split();
        return splitToString();
    }
    
    /**
     * Returns the SplitIncrement.
     */
    public String splitIncrementToString() {
        return timeToString(getSplitIncrementTime());
    }

    /**
     * Converts a number of ticks (1 tick is 1 millisecond)
     * to a string.
     */
    private String timeToString(long time) {
        StringBuffer result = new StringBuffer();
        FieldPosition fieldPos = new FieldPosition(0);
        // convert ticks to seconds:
        double elapsed = (double) time / 1000;
        DecimalFormat format = new DecimalFormat();
        if (elapsed < 60) {
            // Example: 5500 ticks give "5.5 seconds"; 125500 give "2 minutes 5.5 seconds", with
            // digits formatted for the default locale.
            result = format.format(elapsed, result, fieldPos);
            result.append(" seconds");
        } else {
            double minutes = Math.floor(elapsed / 60);
            double seconds = elapsed - (minutes * 60);
            result = format.format(minutes, result, fieldPos);
            result.append(" minutes ");
            result = format.format(seconds, result, fieldPos);
            result.append(" seconds");
        }
        return result.toString();
    }
}
