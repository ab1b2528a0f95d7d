/*
 * Times a span of code in wall-clock milliseconds and reports it as minutes. start and stop each
 * record System.currentTimeMillis once. A second call keeps the first time and only records an
 * error message. getDataValue gets the minutes from getRespTimeInMins and formats them, or returns
 * error text when either end of the span is missing. RespTimeDataCollector finds running items
 * through hasStopped.
 */
package com.ralnoro.analytics.crm.util.datacollection;

import java.text.DecimalFormat;

/**
 * A response time item that records the start and stop time and returns the number of minutes between the two.
 */

public class RespTimeItem extends DataCollectionItem {
    /**
     * Null until start is called; a null start time is how getRespTimeInMins detects an item that
     * was never started.
     */
    private Long _startTime;
    private Long _stopTime;
    /**
     * At least three integer digits and exactly three decimals: 90500 ms is 1.508333 minutes,
     * printed as 001.508.
     */
    private static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("000.000");

    //  ------------------------------------------------------------------------------------------------------------------------------
    // Constructors
    //  ------------------------------------------------------------------------------------------------------------------------------
    RespTimeItem(String dataId) {
        super(dataId);
    }

    //  ------------------------------------------------------------------------------------------------------------------------------
    // Methods for timing and getting the data value
    //  ------------------------------------------------------------------------------------------------------------------------------
    public void start() {
        if (this._startTime == null) {
            this._startTime = System.currentTimeMillis();
        } else {
            // Only the first error message is kept, so a repeated start does not hide an earlier
            // problem.
            if (super.getErrorMsg() == null) {
                super.setErrorMsg("Start time was set more than once!");
            }
        }
    }

    public void stop() {
        // Once set, the stop time makes hasStopped true, which the collector's stop methods use to
        // skip items that are no longer running.
        if (this._stopTime == null) {
            this._stopTime = System.currentTimeMillis();
        } else {
            if (super.getErrorMsg() == null) {
                super.setErrorMsg("Stop time was set more than once!");
            }
        }
    }

    public boolean hasStopped() {
        return this._stopTime != null;
    }

    public Double getRespTimeInMins() {
        if ((this._startTime != null) && (this._stopTime != null)) {
            // Example: start 1000 and stop 31000 give 30000 ms, and 30000 / 60000 is 0.5 minutes.
            Double milliRespTime = this._stopTime.doubleValue() - this._startTime.doubleValue();
            return milliRespTime / 60000d;
        } else {
            if (this._startTime == null) {
                super.setErrorMsg("The response time data item " + super.getDataId() + " has not been started.");
            }
            // When neither end is set, this message replaces the one set just above, so only the
            // stop message remains.
            if (this._stopTime == null) {
                super.setErrorMsg("The response time data item " + super.getDataId() + " has not been stopped.");
            }
            return null;
        }
    }

    @Override
    public String getDataValue() {
        Double responseTimeValue = getRespTimeInMins();

        // A null here means one of the branches in getRespTimeInMins has just set the error
        // message, so it is never null in this text.
        if (responseTimeValue == null) {
            return "**Error: " + super.getErrorMsg();
        } else {
            double mins = responseTimeValue.doubleValue();
            String dataValueStr = DECIMAL_FORMAT.format(mins) + "m";
            return dataValueStr;
        }

    }

}
