package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.timeseries.interval.DateValue;
import com.ralnoro.analytics.timeseries.interval.KeywordTimingValue;

import java.util.Comparator;

/**
 * Same-type pairs use their own compareTo, and holidays sort before dates. Any other pairing
 * is ordered by kind.
 */
class DateComparator implements Comparator
{

    public int compare(Object o1, Object o2)
    {
        if ((o1 instanceof DateValue) && (o2 instanceof DateValue))
            return ((DateValue) o1).compareTo((DateValue) o2);

        if ((o1 instanceof KeywordTimingValue) && (o2 instanceof KeywordTimingValue))
            return ((KeywordTimingValue) o1).compareTo((KeywordTimingValue) o2);

        if ((o1 instanceof EventOccurenceHoliday) && (o2 instanceof EventOccurenceHoliday))
            return ((EventOccurenceHoliday) o1).compareTo((EventOccurenceHoliday) o2);

        // holidays sort before dates
        if ((o1 instanceof EventOccurenceHoliday) && (o2 instanceof EventOccurenceDate))
            return -1;

        if ((o1 instanceof EventOccurenceDate) && (o2 instanceof EventOccurenceHoliday))
            return 1;

        if ((o1 instanceof EventOccurenceDate) && (o2 instanceof EventOccurenceDate))
            return ((EventOccurenceDate) o1).compareTo((EventOccurenceDate) o2);

        // Reached for mixed or unrecognised types, including null arguments. They are ordered by
        // kind, so swapping the arguments reverses the result.
        return kindRank(o1) - kindRank(o2);
    }

    private static int kindRank(Object o)
    {
        if (o instanceof EventOccurenceHoliday)
            return 0;

        if (o instanceof EventOccurenceDate)
            return 1;

        if (o instanceof DateValue)
            return 2;

        if (o instanceof KeywordTimingValue)
            return 3;

        return 4;
    }

}
