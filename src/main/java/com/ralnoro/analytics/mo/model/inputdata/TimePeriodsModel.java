/*
 * Keeps an input data's time periods in one list and finds a period by its id or by its name,
 * returning the first match or null.
 */
package com.ralnoro.analytics.mo.model.inputdata;

import java.util.ArrayList;

/**
 * The time periods of an input data.
 */
public class TimePeriodsModel implements java.io.Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * A raw ArrayList: both lookups cast every element they reach to TimePeriod, so each element
     * must be a non-null TimePeriod.
     */
    private ArrayList timePeriods;

    public ArrayList getTimePeriods ()
    {
        return timePeriods;
    }

    public void setTimePeriods (ArrayList timePeriods)
    {
        this.timePeriods = timePeriods;
    }

    public TimePeriod getTimePeriodWithId (int id)
    {
        // The null check sits in the loop condition, so a null list ends the loop at once and the
        // method returns null instead of throwing.
        for (int i = 0; timePeriods != null && i < timePeriods.size(); i++) {
            TimePeriod timePeriod = (TimePeriod) timePeriods.get(i);
            if (timePeriod.getId() == id) {
                return timePeriod;
            }
        }
        return null;
    }

    public TimePeriod getTimePeriodWithName (String name)
    {
        for (int i = 0; timePeriods != null && i < timePeriods.size(); i++) {
            TimePeriod timePeriod = (TimePeriod) timePeriods.get(i);
            // A null name never matches any element, so it returns null. Names are compared
            // case-sensitively, and the first match wins.
            if (name != null && name.equals(timePeriod.getName())) {
                return timePeriod;
            }
        }
        return null;
    }

}
