/*
 * Holds one id paired with a double average, both zero until their setters replace them.
 */
package com.ralnoro.analytics.ph.common.jaxb;

/**
 * The running average of a flow's time.
 */
public class FlowAverageType
{
    protected long id;
    protected double average;

    public long getId()
    {
        return id;
    }

    public void setId(long value)
    {
        this.id = value;
    }

    public double getAverage()
    {
        return average;
    }

    public void setAverage(double value)
    {
        this.average = value;
    }
}
