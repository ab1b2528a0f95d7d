package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import com.ralnoro.analytics.timeseries.interval.DateValue;
import com.ralnoro.analytics.timeseries.interval.KeywordTimingValue;

import java.util.Comparator;

/**
 * Same-type pairs use their own compareTo, and holidays sort before dates. Any other pairing
 * returns -1 whatever the argument order.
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

        // Reached for mixed or unrecognised types, including null arguments. The first argument is
        // then reported as smaller.
        return -1;
    }

}
