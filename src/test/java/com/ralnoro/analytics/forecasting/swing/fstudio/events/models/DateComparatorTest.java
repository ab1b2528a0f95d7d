/*
 * Checks that DateComparator is antisymmetric for a date value paired with a holiday keyword
 * timing value: swapping the arguments flips the sign of the result.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.events.models;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.timeseries.interval.DateValue;
import com.ralnoro.analytics.timeseries.interval.KeywordTimingValue;

import org.junit.jupiter.api.Test;

class DateComparatorTest {

    @Test
    void aDateAndAHolidayKeywordCompareOppositelyInEitherOrder() throws Exception {
        DateValue date = new DateValue(0.0);
        KeywordTimingValue holiday = new KeywordTimingValue("EASTER", null);
        DateComparator comparator = new DateComparator();

        // Signs are compared, not raw values, since only the direction of the order matters.
        assertEquals(-Integer.signum(comparator.compare(date, holiday)),
                Integer.signum(comparator.compare(holiday, date)));
    }
}
