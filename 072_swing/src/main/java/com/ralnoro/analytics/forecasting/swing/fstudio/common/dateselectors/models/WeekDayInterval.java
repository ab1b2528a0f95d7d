package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.models;

import java.util.Date;

/**
 * Implements time intervals for weekday intervals.
 *
  */
public class WeekDayInterval extends AbstractDayInterval {

    // Days of week that are to be grayed out.
    private String weekendDays;

    public WeekDayInterval(IntervalPeriodCalculator intervalPeriodCalc,
                           Date date, int multiplier, int shift,   String weekendDays) {
        super(intervalPeriodCalc,date, multiplier, shift);
        this.weekendDays = weekendDays;
    }

    public TimeElement [] getTimeElements() {
        TimeElement [] elements = constructTimeElements(
                DateInterval.INTERVAL_NAMES[7], weekendDays);

        // weekend[k] is true when day k+1 appears as a digit in weekendDays: "67" flags indices 5
        // and 6.
        boolean[] weekend = constructWeekendDayArray();

        // If the element is accessible and corresponds to a weekend day then
        // change it so that numerical day corresponding to a weekend day is grayed out.
        for (int i=0; i < elements.length; i++) {
            // Element i is treated as day (i % 7) + 1, so this relies on element 0 being day 1.
            // Only valid elements are replaced, by ones that are invalid and no longer mark an
            // interval start.
            if (elements[i].isValid() && weekend[i % 7]) {
                elements[i] = new TimeElement(
                        elements[i].getValue(), false, false);
            }
        }

        return elements;
    }

    // Flags each day of the week (1-7) that appears in weekendDays.
    private boolean [] constructWeekendDayArray() {
        boolean [] weekend = new boolean[7];
        for(int i = 0; i < 7; i++) {
            weekend[i] = (weekendDays.indexOf(Integer.toString(i +1)) != -1);
        }
        return weekend;
    }

    public int getType() {
        return 7;
    }
}
