package com.ralnoro.analytics.modelmanager.util;

import com.ralnoro.services.logging.LoggerInterface;

import java.text.DecimalFormat;

/**
 * Implements a event timer in milliseconds.
 *
 */
public class Stopwatch {
    private long startTime = 0;
    private long endTime = 0;
    private DecimalFormat dFormat = new DecimalFormat("###,#00.0000");
 
    public final void start() {
        startTime = System.currentTimeMillis();
    }
 
    public final void stop() {
        endTime = System.currentTimeMillis();
    }
    /**
     * Duration of event in millisecond
     */
    public final long duration() {
        // Only meaningful after start and then stop. Before stop, endTime is still 0 and the
        // result is negative.
        return endTime - startTime;
    }
 
    /**
     * Duration in second.
     */
    public final String format() {
        // For example, 1234 ms becomes 1.234 s and formats as "01.2340", since the pattern keeps
        // two integer digits and four decimals.
        double duration = (double)duration() / 1000d;
        return dFormat.format(duration);
    }
 
    /**
     * Write the event timing stats to the logger, or to standard output if there is none.
     * @param eventLabel
     * @param logger
     */
    public final void output(String eventLabel, LoggerInterface logger) {
    	if ( logger == null )
    	{
    		// Standard output puts the time first, while the logger puts the label first.
    		System.out.println(format() + ": \t" + eventLabel);
    	}
    	else
    	{
    		logger.info(eventLabel + ": " + format());
    	}
    }
    
}
