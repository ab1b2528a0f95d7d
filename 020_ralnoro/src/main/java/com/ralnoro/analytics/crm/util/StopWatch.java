/*
 * Measures wall-clock intervals in milliseconds from System.currentTimeMillis, with a start,
 * optional splits and a stop, and formats them as minutes-and-seconds text. start() sets the
 * start, last-split and current-split times to one instant, and split() moves the current split
 * into lastTime before taking a new one, so the two fields bracket the latest interval.
 * getSplitTime and getSplitIncrementTime take a split themselves when none has happened since
 * start, so reading them can change state.
 */
package com.ralnoro.analytics.crm.util;

import java.text.DecimalFormat;
import java.text.FieldPosition;

//****************************************************************************
public class StopWatch
//****************************************************************************
{
    
        /**
         * <p><code>StopWatch</code> default constructor.
         */
        public StopWatch()
        //************
        {
            super();
        }
    
        // Start and stop behaviors
        //-------------------------------------------------------------------
        /**
         * <p>Starts the <code>StopWatch</code>.  This method starts a new
         * timing session, clearing any previous values.</p>
         */
        public StopWatch start()
        //**********************
        {
            // One timestamp goes to all three fields so that, before any split, splitTime ==
            // startTime marks "no split yet" for the split getters.
            startTime = System.currentTimeMillis();
            lastTime = startTime;
            splitTime = startTime;
            running = true;
            return this;
        }
    
        /**
         * <p>Stops the <code>StopWatch</code>.  This method ends a new timing
         * session.</p>
         */
        public StopWatch stop()
        //*********************
        {
            // Only stopTime changes; the split fields keep their values, and later split() calls
            // do nothing because running is false.
            stopTime = System.currentTimeMillis();
            running = false;
            return this;
        }
    
        /**
         * <p>Split the time.</p>
         */
        public StopWatch split()
        //**********************
        {
        	if (running)
        	{
        		// Example: started at 1000, split at 1500, then split at 2300 leaves lastTime 1500
        		// and splitTime 2300, an increment of 800.
        		lastTime = splitTime;
        		splitTime = System.currentTimeMillis();
        	}
            return this;
        }
    
        // Gets
        //-------------------------------------------------------------------
        /**
         * <p>Gets the time since this <code>StopWatch</code> was started
         * wall clock time.</p>
         */
        public long getElapsedTime()
        //**************************
        {
        	// -1 is the sentinel from the field initialisers and reset(), so a watch never started
        	// reports 0 rather than a negative time.
        	if (startTime == -1)
        	{
        		return 0;
        	}
            if (running)
            {
                return System.currentTimeMillis() - startTime;
            }
            else
            {
                return stopTime - startTime;
            }
        }

        /**
         * <p>Gets the time from the start of this <code>StopWatch</code>
         * to the last split.</p>
         * 
         */
        public long getSplitTime()
        //************************
        {
            // Splitting on first call makes the first result the time since start rather than 0;
            // when stopped, the last recorded split is returned unchanged.
            if (running && (splitTime == startTime))
            {
                split();
            }
            return splitTime - startTime;
        }

        /**
         * <p>Gets the time between the last two splits of this
         * <code>StopWatch</code>.</p>
         * 
         */
        public long getSplitIncrementTime()
        //*********************************
        {
        	// A stopped or reset watch reports 0 even if splits were taken while it ran.
        	if (!running)
        		return 0;
            if (splitTime == startTime)
            {
                split();
            }
            // After the first split lastTime still equals startTime, so the first increment equals
            // the split time itself.
            return splitTime - lastTime;
        }

        /**
         * <p>Resets this <code>StopWatch</code>.  Stops it if need be.</p>
         */
        public StopWatch reset()
        //**********************
        {
            startTime = -1;
            stopTime = -1;
            splitTime = -1;
            lastTime = -1;
            running = false;
            return this;
        }
    
        // Display methods
        //-------------------------------------------------------------------
    	
    public String toString()
    //**********************
    {
		return timeToString(getElapsedTime());
	}

    public String splitToString()
    //***************************
    {
    	StringBuffer result = new StringBuffer();
    	// getSplitTime runs first and may take the split that getSplitIncrementTime then measures;
    	// output reads like "2.3 seconds (+0.8 seconds)".
    	result.append(timeToString(getSplitTime()));
    	result.append(" (+");
    	result.append(timeToString(getSplitIncrementTime()));
    	result.append(")");
    	
	    return result.toString();
    }

    public String splitAndCreateString()
    //**********************************
    {
        // Splitting first makes the text describe the interval ending now rather than at the
        // previous split.
        this.split();
        return splitToString();
    } 

    /**
     * <p>Gets the time between the last two splits of this
     * <code>StopWatch</code> as a string.</p>
     */
    public String splitIncrementToString()
    //*****************************
    {
        return timeToString(getSplitIncrementTime());
    }

    private String timeToString(long time)
    //************************************
    {
        StringBuffer result = new StringBuffer();
        FieldPosition fieldPos = new FieldPosition(0);

        // Example: 75500 ms is 75.5 s, at least 60, so minutes = floor(75.5 / 60) = 1 and seconds
        // = 75.5 - 60 = 15.5, giving "1 minutes 15.5 seconds".
        double elapsed = time / 1000.0;
        DecimalFormat format = new DecimalFormat();
        if (elapsed < 60)
        {
            // format appends into result and returns the same buffer; this overload requires a
            // FieldPosition, whose recorded position is not used.
            result = format.format(elapsed, result, fieldPos);
            result.append(" seconds");
        }
        else
        {
            double minutes = Math.floor(elapsed / 60);
            double seconds = elapsed - (minutes * 60);
            result = format.format(minutes, result, fieldPos);
            result.append(" minutes ");
            result = format.format(seconds, result, fieldPos);
            result.append(" seconds");
        }
        return result.toString();
    }

        private long startTime = -1;
        private long stopTime  = -1;
        private long splitTime = -1;
        private long lastTime  = -1;
        private boolean running = false;


}	//  class StopWatch
