/*
 * Holds one target category with its count and observation total, and derives its probability as
 * count divided by observations. Prior and temp probabilities start equal to it: a value staged
 * with setTempProbability replaces the prior only through applyTempProbability, and
 * resetTempProbability copies the prior back into temp.
 */
package com.ralnoro.analytics.dtree.model;

import java.io.Serializable;

/**
 *
 * The target value object.
 */
public class TargetValue implements Serializable
{
    private String value;
    private int count;
    private double probability, priorProbability, tempProbability;
    private int numobs;

    /**
     * Constructor
     */
    public TargetValue(String v)
    {
        // Count, observations and all three probabilities stay zero, since calculateProbability is
        // not called here.
        value = v;
    }

    /**
     * Constructor
     */
    public TargetValue(String v, int c, int no)
    {
        value = v;
        count = c;
        numobs = no;

        // Compute probability
        calculateProbability();
    }

    protected void calculateProbability()
    {
        // The cast forces floating division, for example 3 / 12 gives 0.25 rather than 0. A zero
        // numobs yields Infinity, or NaN when count is also zero.
        probability = (double)count / numobs;
        priorProbability = probability;
        tempProbability = probability;
    }

    public String getValue()
    {
        // A null value is stored as an empty string on first read, while toString returns the
        // field unchanged.
        if (value == null)
        {
            value = "";
        }
        return value;
    }

    public void setValue(String newValue)
    {
        if (newValue != null)
        {
            value = newValue;
        }
        else
            throw new NullPointerException();
    }

    public Integer getCount()
    {
        return new Integer(count);
    }

    public Double getProbability()
    {
        return new Double(probability);
    }

    public Double getPriorProbability()
    {
        return new Double(priorProbability);
    }

    public void setPriorProbability(Double prior)
    {
        priorProbability = prior.doubleValue();
    }

    public void setTempProbability(Double p)
    {
        tempProbability = p.doubleValue();
    }

    public Double getTempProbability()
    {
        return new Double(tempProbability);
    }

    public void applyTempProbability()
    {
        priorProbability = tempProbability;
    }

    public void resetTempProbability()
    {
        tempProbability = priorProbability;
    }

    /**
     * Converts the target value object to a string
     */
    public String toString()
    {
        return value;
    }
}
