package com.ralnoro.analytics.forecasting.models.codegenerator;

import java.util.Comparator;

/**
 * Thrown to indicate that the comparator does not know how to compare the
 * indicated objects.
 */

public class InvalidComparisonException
    extends Error
{
    /**
     * The message names the comparator class and both argument classes. Both arguments must be
     * non-null, or building the message throws NullPointerException.
     */
    public InvalidComparisonException(Comparator comparator, Object o1,
                                      Object o2)
    {
        super("Invalid comparison asked of " + comparator.getClass().getName() + ". It can not compare " +
              o1.getClass().getName()  + " and " + o2.getClass().getName());
    }

}
