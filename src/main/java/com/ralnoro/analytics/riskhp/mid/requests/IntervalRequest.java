/*
 * Holds an interval name, a base date stored as a double, and an array of interval numbers, with
 * no validation and no toString of its own. The no-argument constructor leaves the name and array
 * null and the base date 0.0. The three-argument form sets all three and keeps the caller's array
 * reference.
 */
package com.ralnoro.analytics.riskhp.mid.requests;

import java.io.Serializable;

public class IntervalRequest implements Serializable
{
    private static final long serialVersionUID = 7924061149843354974L;

    private String intervalName;
    private double baseDate;
    private int[] intervalNumbers;

    public IntervalRequest()
    {
    }

    public IntervalRequest(String name, double baseDate, int[] intervals)
    {
        this.intervalName = name;
        this.baseDate = baseDate;
        this.intervalNumbers = intervals;
    }

    public String getIntervalName()
    {
        return intervalName;
    }

    public void setIntervalName(String intervalNames)
    {
        this.intervalName = intervalNames;
    }

    public double getBaseDate()
    {
        return baseDate;
    }
    
    public void setBaseDate(double baseDate)
    {
        this.baseDate = baseDate;
    }

    public int[] getIntervalNumbers()
    {
        return intervalNumbers;
    }

    public void setIntervalNumbers(int[] intervalNumbers)
    {
        this.intervalNumbers = intervalNumbers;
    }
}
