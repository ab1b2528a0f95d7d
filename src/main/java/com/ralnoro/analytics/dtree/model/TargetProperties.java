package com.ralnoro.analytics.dtree.model;

import java.io.Serializable;

/**
 * Holds the target properties.
 */
public class TargetProperties implements Serializable
{

    /**
     * The constructor applies 8, and the setter accepts any int without checking it.
     */
    private static final int DEFAULT_SPLITTING_CRITERION = 8;
    private int targetSplittingCriterion; //default kind of goodness of split.

    public TargetProperties()
    {
        initialize();
    }

    private void initialize()
    {
        targetSplittingCriterion = DEFAULT_SPLITTING_CRITERION;
    }

    /**
     * Returns the target splitting criterion.
     * @return The target splitting criterion.
     */
    public int getTargetSplittingCriterion()
    {
        return targetSplittingCriterion;
    }

    /**
     * Sets the target splitting criterion.
     * @param newCriterion The new criterion.
     */
    public void setTargetSplittingCriterion(int newCriterion)
    {
        targetSplittingCriterion = newCriterion;
    }
}
