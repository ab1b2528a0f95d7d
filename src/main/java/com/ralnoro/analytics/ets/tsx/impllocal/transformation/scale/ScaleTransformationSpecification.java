/*
 * Holds the target minimum and maximum of a scale stage as a bean; both start at 0.0, and the
 * setters do not compare them.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.transformation.scale;

/**
 * The range that a scale transformation maps the series onto.
 */
public class ScaleTransformationSpecification
{
    private double min;
    private double max;

    public ScaleTransformationSpecification()
    {
    }

    public double getMin()
    {
        return min;
    }

    public void setMin(double min)
    {
        this.min = min;
    }

    public double getMax()
    {
        return max;
    }

    public void setMax(double max)
    {
        this.max = max;
    }
}
